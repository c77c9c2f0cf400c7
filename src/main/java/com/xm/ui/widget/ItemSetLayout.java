/*
 * A settings-list row that inflates layout_item_set into itself and shows a left image, a left
 * title and an optional content layout placed inside main_layout. The constructor reads the styled
 * attributes into fields. onFinishInflate then binds the child views and applies those fields, so
 * the values must be read before the views are looked up. setLeftTitle changes the title
 * afterwards.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import demo.xm.com.libxmfunsdk.R;

/**
 * 设置列表的选项控件：左边标题加可选的主布局。
 * 包含布局文件：layout_item_set.xml
 */
public class ItemSetLayout extends RelativeLayout {

    private TextView leftTitleTv;
    private ImageView leftTitleIv;
    private int leftTitleSrcId;
    private float leftTitleSize;
    private int leftTitleColorId;
    private String leftTitleText;

    private int mainLayoutId;
    private int textStyle;

    private RelativeLayout mainLayout;

    public ItemSetLayout(Context context) {
        this(context, null);
    }

    public ItemSetLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_item_set, this, true);

        TypedArray params = context.obtainStyledAttributes(attrs, R.styleable.ItemSetLayout);
        // Without left_src the image falls back to R.drawable.line. main_layout defaults to 0,
        // which onFinishInflate takes as no content layout to inflate.
        leftTitleSrcId = params.getResourceId(R.styleable.ItemSetLayout_left_src, R.drawable.line);
        mainLayoutId = params.getResourceId(R.styleable.ItemSetLayout_main_layout, 0);
        // getDimension returns pixels, hence COMPLEX_UNIT_PX when the size is applied; 0 keeps the
        // size from the layout file.
        leftTitleSize = params.getDimension(R.styleable.ItemSetLayout_android_textSize, 0);
        leftTitleColorId = params.getColor(R.styleable.ItemSetLayout_android_textColor, Color.BLACK);
        leftTitleText = params.getString(R.styleable.ItemSetLayout_left_title_text);
        textStyle = params.getInteger(R.styleable.ItemSetLayout_android_textStyle, Typeface.NORMAL);
        params.recycle();
        // A row created in code is never inflated, so its views are bound here.
        if (attrs == null) {
            onFinishInflate();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        leftTitleIv = findViewById(R.id.ver_line);
        leftTitleTv = findViewById(R.id.left_title_tv);

        leftTitleIv.setImageResource(leftTitleSrcId);

        mainLayout = findViewById(R.id.main_layout);
        if (mainLayoutId != 0) {
            LayoutInflater.from(getContext()).inflate(mainLayoutId, mainLayout, true);
        }

        // A color value of 0 is skipped and the layout's color is kept; the BLACK default is
        // nonzero, so it is applied when no color attribute is set.
        if (leftTitleColorId != 0) {
            leftTitleTv.setTextColor(leftTitleColorId);
        }
        if (leftTitleSize != 0) {
            leftTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTitleSize);
        }
        if (leftTitleText != null) {
            leftTitleTv.setText(leftTitleText);
        }

        // A null typeface with a style picks the default family in that style, so the NORMAL
        // default removes any bold or italic set in the layout.
        leftTitleTv.setTypeface(null, textStyle);
    }

    /**
     * 设置左边的标题内容
     */
    public void setLeftTitle(String title) {
        // Needs leftTitleTv, which is bound only in onFinishInflate. A null title is stored but
        // leaves the shown text unchanged.
        this.leftTitleText = title;
        if (leftTitleText != null) {
            leftTitleTv.setText(leftTitleText);
        }
    }
}
