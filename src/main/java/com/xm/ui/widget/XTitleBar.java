/*
 * Title bar that reads texts, colors, sizes and two-state image resources from XML in its
 * constructor, then binds its inflated child views and applies those values in onFinishInflate.
 * Each image button keeps its normal and selected drawables in a two-slot array, indexed by a 0/1
 * state that every click flips before the registered listener is called. The left and right images
 * share one state field, and the second right image has its own. An optional extra layout can be
 * inflated into a right-side frame and exposed as type T, and a bottom divider and a bottom tip
 * are shown or hidden on request. Setters use the bound views, so they expect onFinishInflate to
 * have run.
 */
package com.xm.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.sdk.bean.StringUtils;
import com.utils.XUtils;

import demo.xm.com.libxmfunsdk.R;

public class XTitleBar<T> extends RelativeLayout {

    /**
     * Default text sizes in sp, converted to pixels when the matching attribute is missing.
     */
    private static final float TITLE_TEXT_DEFAULT_SIZE = 17f;
    private static final float LEFT_TEXT_DEFAULT_SIZE = 14f;
    private static final float RIGHT_TEXT_DEFAULT_SIZE = 14f;

    private TextView mBottomTip;
    private ImageView mLeftIv;
    private TextView mLeftTv;
    private TextView mTitle;
    private ImageView mRightIv;
    private ImageView mSecondRightIv;
    private TextView mRightTv;
    private RelativeLayout mItemLayout;
    private View mBottomLineView;
    private OnLeftClickListener mOnLeftClick;
    private OnRightClickListener mOnRightClick;
    private OnSecondRightClickListener mOnSecondRightClick;
    private String _titleText;
    private int _titleColor = 0;
    private float _titleSize = 0;
    /**
     * Slot 0 holds the normal drawable and slot 1 the selected one; a 0 in slot 0 means no image
     * was configured, so none is applied.
     */
    private int[] _leftImageID = new int[2];
    private String _leftText;
    private int _leftTextColor = 0;
    private float _leftTextSize = 0;

    private int[] _rightImageID = new int[2];
    private int[] _secondRightImageID = new int[2];
    private String _rightText;
    private int _rightTextColor = 0;
    private float _rightTextSize = 0;
    /**
     * Shared 0/1 index into both _leftImageID and _rightImageID; a click on either image flips it,
     * so the next redraw of the other image uses the same slot.
     */
    private int _btnValue = 0;
    /**
     * Separate 0/1 index for the second right image, read at start from the same ImageValue
     * attribute as _btnValue.
     */
    private int _secondRightBtnValue = 0;
    private FrameLayout rightExtraViewLayout;
    /**
     * Root view of the inflated extra layout, cast unchecked to T; stays null when no layout id is
     * set.
     */
    private T rightExView;
    private int rightExViewId;

    private boolean isShowBottomLine;
    //最小的高度
    private int itemMinHeight = 0;

    private boolean isShowBottomTip;
    private String bottomTipText;

    public XTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view now, but child lookups wait until onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.item_title_bar, this, true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XTitleBar);
        _titleText = typedArray.getString(R.styleable.XTitleBar_TitleText);
        _titleColor = typedArray.getColor(R.styleable.XTitleBar_TitleTextColor, 0);
        _titleSize = typedArray.getDimension(R.styleable.XTitleBar_TitleTextSize, XUtils.sp2px(getContext(), TITLE_TEXT_DEFAULT_SIZE));
        _btnValue = typedArray.getInteger(R.styleable.XTitleBar_ImageValue, 0);

        _secondRightBtnValue = typedArray.getInteger(R.styleable.XTitleBar_ImageValue, 0);

        _leftImageID[0] = typedArray.getResourceId(R.styleable.XTitleBar_LeftBtn_Nor, 0);
        _leftImageID[1] = typedArray.getResourceId(R.styleable.XTitleBar_LeftBtn_Sel, 0);
        _leftText = typedArray.getString(R.styleable.XTitleBar_LeftText);
        _leftTextColor = typedArray.getColor(R.styleable.XTitleBar_LeftTextColor, 0);
        _leftTextSize = typedArray.getDimension(R.styleable.XTitleBar_LeftTextSize,
                XUtils.sp2px(getContext(), LEFT_TEXT_DEFAULT_SIZE));

        _rightImageID[0] = typedArray.getResourceId(R.styleable.XTitleBar_RightBtn_Nor, 0);
        _rightImageID[1] = typedArray.getResourceId(R.styleable.XTitleBar_RightBtn_Sel, 0);



        _secondRightImageID[0] = typedArray.getResourceId(R.styleable.XTitleBar_SecondRightBtn_Nor, 0);
        _secondRightImageID[1] = typedArray.getResourceId(R.styleable.XTitleBar_SecondRightBtn_Sel, 0);

        _rightText = typedArray.getString(R.styleable.XTitleBar_RightText);
        _rightTextColor = typedArray.getColor(R.styleable.XTitleBar_RightTextColor, 0);
        _rightTextSize = typedArray.getDimension(R.styleable.XTitleBar_RightTextSize,
                XUtils.sp2px(getContext(), RIGHT_TEXT_DEFAULT_SIZE));

        rightExViewId = typedArray.getResourceId(R.styleable.XTitleBar_TitleRightExtraViewLayout, 0);

        isShowBottomLine = typedArray.getBoolean(R.styleable.XTitleBar_IsShowBottomLine, false);
        // The cast truncates, so 48.7px becomes 48.
        itemMinHeight =(int)  typedArray.getDimension(R.styleable.XTitleBar_ItemMinHeight, 0);

        isShowBottomTip=typedArray.getBoolean(R.styleable.XTitleBar_ShowBottomTip,false);
        bottomTipText=typedArray.getString(R.styleable.XTitleBar_BottomTipText);

        typedArray.recycle();
    }

    private void initView() {
        mItemLayout = findViewById(R.id.item_title_bar);
        mLeftIv = findViewById(R.id.left_ib);
        mLeftTv = findViewById(R.id.left_tv);
        mTitle = findViewById(R.id.title);
        mBottomTip = findViewById(R.id.bottom_tip);
        mRightIv = findViewById(R.id.right_ib);
        mRightTv = findViewById(R.id.right_tv);
        mSecondRightIv = findViewById(R.id.second_right_Iv);
        mBottomLineView = findViewById(R.id.view_bottom_line);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound only here, since this bar has only the XML constructor.
        initView();
        if (_titleText != null && mTitle != null) {
            mTitle.setText(_titleText);
            mTitle.setTextColor(_titleColor);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, _titleSize);
        }
        if (_leftText != null) {
            // Left text is made visible whenever text is configured, even if the layout hides it.
            if(mLeftTv.getVisibility()!=VISIBLE){
                mLeftTv.setVisibility(VISIBLE);
            }
            mLeftTv.setText(_leftText);
            mLeftTv.setTextColor(_leftTextColor);
            mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _leftTextSize);
        }
        if (_leftImageID[0] != 0 && mLeftIv != null) {
            // Shows the slot chosen by the initial ImageValue; the array has two slots, so only 0
            // and 1 are valid indexes.
            mLeftIv.setBackgroundResource(_leftImageID[_btnValue]);
        }
        if (_rightText != null) {
            mRightTv.setText(_rightText);
            mRightTv.setTextColor(_rightTextColor);
            mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, _rightTextSize);
            // setFlags replaces all paint flags with the underline flag, so anti-aliasing is
            // switched back on by the next call.
            mRightTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mRightTv.getPaint().setAntiAlias(true);
        }
        if (_rightImageID[0] != 0 && mRightIv != null) {
            mRightIv.setBackgroundResource(_rightImageID[_btnValue]);
        }

        if (_secondRightImageID[0] != 0 && mSecondRightIv != null) {
            mSecondRightIv.setBackgroundResource(_secondRightImageID[_secondRightBtnValue]);
        }

        //监听
        if (mLeftIv != null) {
            mLeftIv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flips 0 to 1 or 1 to 0 and redraws with the matching drawable before
                    // notifying; for example, state 0 becomes 1 and shows _leftImageID[1].
                    _btnValue = _btnValue == 0 ? 1 : 0;
                    mLeftIv.setBackgroundResource(_leftImageID[_btnValue]);
                    // mLeftIv and mLeftTv both notify this same listener.
                    if (mOnLeftClick != null) {
                        mOnLeftClick.onLeftclick();
                    }
                }
            });
        }

        if (mLeftTv != null) {
            mLeftTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnLeftClick != null) {
                        mOnLeftClick.onLeftclick();
                    }
                }
            });
        }
        if (mRightIv != null) {
            mRightIv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Flips the value shared with the left image; for example, 1 after one left
                    // press becomes 0 here, so the right image shows slot 0.
                    _btnValue = _btnValue == 0 ? 1 : 0;
                    mRightIv.setBackgroundResource(_rightImageID[_btnValue]);
                    if (mOnRightClick != null) {
                        mOnRightClick.onRightClick();
                    }
                }
            });
        }

        if (mSecondRightIv != null) {
            mSecondRightIv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Independent toggle: flipping this value leaves the left and right images
                    // untouched.
                    _secondRightBtnValue = _secondRightBtnValue == 0 ? 1 : 0;
                    mSecondRightIv.setBackgroundResource(_secondRightImageID[_secondRightBtnValue]);
                    if (mOnSecondRightClick != null) {
                        mOnSecondRightClick.onSecondRightClick();
                    }
                }
            });
        }

        if (mRightTv != null) {
            mRightTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnRightClick != null) {
                        mOnRightClick.onRightClick();
                    }
                }
            });
        }

        rightExtraViewLayout = findViewById(R.id.right_ex_view_layout);
        if (0 != rightExViewId) {
            // With attachToRoot true, the layout's root becomes the frame's first child and is
            // stored as the extra view; the frame is made visible only when a layout id is given.
            LayoutInflater.from(getContext()).inflate(rightExViewId, rightExtraViewLayout, true);
            rightExView = (T) rightExtraViewLayout.getChildAt(0);
            rightExtraViewLayout.setVisibility(VISIBLE);
        }
        if (mBottomLineView != null) {
            mBottomLineView.setVisibility(isShowBottomLine ? VISIBLE : GONE);
        }

        if( mItemLayout!=null){
            // Minimum height comes from ItemMinHeight, and its default of 0 sets no minimum.
            mItemLayout.setMinimumHeight(itemMinHeight);
        }

        // The tip text is set even when the tip is hidden, so a later visibility change shows it.
        mBottomTip.setVisibility(isShowBottomTip?VISIBLE:GONE);
        mBottomTip.setText(bottomTipText);
    }

    /**
     * Replaces both drawables and redraws with the current slot; when the view is not bound yet,
     * only the array changes.
     */
    public void setLeftBtnResource(int nor, int sel) {
        _leftImageID[0] = nor;
        _leftImageID[1] = sel;
        if (null != mLeftIv) {
            mLeftIv.setBackgroundResource(_leftImageID[_btnValue]);
        }
    }

    public void setLeftVisible(int i){
        mLeftIv.setVisibility(i);
    }

    public void setSecondRightIvVisible(int i){
        mSecondRightIv.setVisibility(i);
    }

    /**
     * value indexes the two-slot array, so it must be 0 or 1.
     */
    public void setSecondRightValue(int value) {
        _secondRightBtnValue = value;
        mSecondRightIv.setBackgroundResource(_secondRightImageID[_secondRightBtnValue]);
    }

    public int getSecondRightValue() {
        return _secondRightBtnValue;
    }

    public void setTitleText(String text) {
        mTitle.setText(text);
    }

    public String getTitleText() {
        return mTitle.getText().toString();
    }

    public void setLeftTitleText(String text) {
        mLeftTv.setText(text);
    }

    public void setRightTitleText(String text) {
        mRightTv.setText(text);
    }

    public String getRightTitleText() {
        return mRightTv.getText().toString().trim();
    }

    /**
     * Also changes the index the right image uses, since both images share _btnValue.
     */
    public void setLeftBtnValue(int value) {
        _btnValue = value;
        mLeftIv.setBackgroundResource(_leftImageID[_btnValue]);
    }

    public ImageView getLeftBtn() {
        return mLeftIv;
    }

    /**
     * Writes the shared index, so the left image's next redraw uses it too.
     */
    public void setRightBtnValue(int value) {
        _btnValue = value;
        mRightIv.setBackgroundResource(_rightImageID[_btnValue]);
    }

    public ImageView getRightBtn() {
        return mRightIv;
    }

    public ImageView getSecondRightBtn(){return mSecondRightIv;}


    /**
     * setLeftClick and setLeftTvClick write the same field, so the later call sets the listener
     * for both the left image and the left text.
     */
    public void setLeftClick(OnLeftClickListener mOnClick) {
        this.mOnLeftClick = mOnClick;
    }

    public void setLeftTvClick(OnLeftClickListener mOnClick) {
        this.mOnLeftClick = mOnClick;
    }

    public interface OnLeftClickListener {
        public void onLeftclick();
    }

    /**
     * As on the left, the image and text setters share one field, so one listener serves both
     * right views.
     */
    public void setRightIvClick(OnRightClickListener mOnClick) {
        this.mOnRightClick = mOnClick;
    }

    public void setRightTvClick(OnRightClickListener mOnClick) {
        this.mOnRightClick = mOnClick;
    }

    /**
     * The listener fires on clicks on mSecondRightIv.
     */
    public void setSecondRightTvClick(OnSecondRightClickListener SecondRightClickListener){
        this.mOnSecondRightClick = SecondRightClickListener;
    }

    public interface OnRightClickListener {
        public void onRightClick();
    }

    public interface OnSecondRightClickListener {
        public void onSecondRightClick();
    }


    /**
     * A null name is ignored; only the five views named in ViewName can be changed here.
     */
    public void setViewVisibility(ViewName view, int Vis) {
        if (view != null) {
            switch (view) {
                case mLeftIv:
                    mLeftIv.setVisibility(Vis);
                    break;
                case mLeftTv:
                    mLeftTv.setVisibility(Vis);
                    break;
                case mTitle:
                    mTitle.setVisibility(Vis);
                    break;
                case mRightIv:
                    mRightIv.setVisibility(Vis);
                    break;
                case mRightTv:
                    mRightTv.setVisibility(Vis);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Each constant names a view field, and setViewVisibility maps it to that field.
     */
    public enum ViewName {
        mLeftIv, mLeftTv, mTitle, mRightIv, mRightTv
    }

    /**
     * 设置是否显示底部分割线
     */
    public void setShowBottomLine(boolean show){
        // The stored flag is also the one onFinishInflate uses for the divider.
        isShowBottomLine=show;
        if (mBottomLineView != null) {
            mBottomLineView.setVisibility(isShowBottomLine ? VISIBLE : GONE);
        }
    }

    /**
     * 获取是否显示底部分割线
     */
    public boolean isShowBottomLine(){
        return isShowBottomLine;
    }

    /**
     * 添加底部提示信息
     */
    public void setBottomTip(String tip){
        // The text is stored first; when StringUtils.isStringNULL(tip) holds, the tip is hidden,
        // otherwise it is shown with that text.
        bottomTipText=tip;
        if(StringUtils.isStringNULL(tip)){
            mBottomTip.setVisibility(GONE);
        }else{
            mBottomTip.setVisibility(VISIBLE);
            if( mBottomTip!=null){
                mBottomTip.setText(bottomTipText);
            }
        }

    }
}
