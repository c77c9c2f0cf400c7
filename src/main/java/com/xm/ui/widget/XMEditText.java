/*
 * A LinearLayout holding an input field, a clear button and hint labels, inflated from
 * layout_xm_edittext. The constructor inflates the layout and reads the styled attributes.
 * onFinishInflate then binds the child views, applies the attributes and wires the listeners, in
 * that order because each step uses what the previous one set. Hint text passes through FunSDK.TS
 * before it is shown. Touching the field can slide a floating title hint into view once, typing
 * toggles the clear button, and one external TextWatcher receives every text change.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.utils.XUtils;

import demo.xm.com.libxmfunsdk.R;

/**
 * 自定义EditText控件，请注意：所有的文字信息使用FunSDK.TS()方式使用。
 * 可设置信息：
 * editHeight：高度
 * hint：EditText未输入内容时显示的内容。也是悬浮时显示的主要内容
 * hintAnimation：是否需要悬浮动画：true/false
 * hintTextColor：未输入内容提示语颜色
 * afterAnimationHint：EditText悬浮时显示的内容
 * rightSrcNor：常规 清空按钮图片
 * rightSrcSel：选中 清空按钮图片
 * text：输入内容
 * textColor：输入内容颜色
 * textSize：输入内容字体
 * maxLength：最大输入长度
 */
public class XMEditText extends LinearLayout {

    private EditText etInput;
    private ButtonCheck btnRight;
    private TextView tvHint, tvHintAnimation, tvHintFixed;

    private float editHeight;
    private String editHint = "";
    private String editText = "";
    private String editAfterAnimationHint = "";
    private float editTextSize;
    private int rightSrcNorId;
    private int rightSrcSelId;
    private int editHintColorId;
    private int editTextColorId;
    private boolean isHintAnimation;
    private int inputMaxLength;

    /**
     * The single external watcher; every text event of etInput is forwarded to it.
     */
    private TextWatcher textWatcher;

    /**
     * When false, afterTextChanged stops toggling the clear button, so the hidden state set by
     * setEditable(false) stays.
     */
    private boolean isEditable = true;

    public XMEditText(Context context) {
        this(context, null);
    }

    public XMEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
        // A widget created in code is never inflated, so its views are bound here.
        if (attrs == null) {
            onFinishInflate();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflated before the attributes are read so the children are there when onFinishInflate
        // looks them up, including the direct call made for a widget built in code.
        LayoutInflater.from(context).inflate(R.layout.layout_xm_edittext, this, true);

        TypedArray params = context.obtainStyledAttributes(attrs, R.styleable.XMEditText);
        // Defaults when an attribute is missing: height 49 dp and text size 12 sp, both converted
        // to pixels, the default clear icons, max length 256 and no hint animation.
        editHeight = params.getDimension(R.styleable.XMEditText_editHeight, XUtils.dp2px(context, 49));
        editHint = params.getString(R.styleable.XMEditText_android_hint);
        editHintColorId = params.getColor(R.styleable.XMEditText_android_textColorHint, context.getResources().getColor(R.color.hint_color));
        rightSrcNorId = params.getResourceId(R.styleable.XMEditText_rightSrcNor, R.drawable.ic_close_nor);
        rightSrcSelId = params.getResourceId(R.styleable.XMEditText_rightSrcSel, R.drawable.ic_close_sel);

        editText = params.getString(R.styleable.XMEditText_android_text);
        editTextColorId = params.getColor(R.styleable.XMEditText_android_textColor, context.getResources().getColor(R.color.default_normal_text_color));
        editTextSize = params.getDimension(R.styleable.XMEditText_android_textSize, XUtils.sp2px(context, 12));

        isHintAnimation = params.getBoolean(R.styleable.XMEditText_hintAnimation, false);
        editAfterAnimationHint = params.getString(R.styleable.XMEditText_afterAnimationHint);
        inputMaxLength = params.getInteger(R.styleable.XMEditText_android_maxLength, 256);
        params.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
        initData();
        initListener();
    }

    private void initView() {
        etInput = findViewById(R.id.et_input);
        btnRight = findViewById(R.id.btn_clear);
        tvHint = findViewById(R.id.tv_hint);
        tvHintAnimation = findViewById(R.id.tv_hint_animation);
        tvHintFixed = findViewById(R.id.tv_hint_fixed);
    }

    private void initData() {
        etInput.setText(editText);
        etInput.setTextColor(editTextColorId);
        // The attribute size is in pixels, hence COMPLEX_UNIT_PX.
        etInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);

        etInput.setHint(FunSDK.TS(editHint));
        etInput.setHintTextColor(editHintColorId);

        // Replaces any filters on the field with a single one that caps input at inputMaxLength
        // characters, 256 by default.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputMaxLength)});

        tvHint.setText(FunSDK.TS(editHint));
        tvHintAnimation.setText(FunSDK.TS(editHint));

        // The height is written into the field's existing layout params only when it has them.
        ViewGroup.LayoutParams layoutParams = etInput.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = (int) editHeight;
        }

        btnRight.setNormalBg(rightSrcNorId);
        btnRight.setSelectedBg(rightSrcSelId);
    }

    private void initListener() {
        btnRight.setOnButtonClick(new ButtonCheck.OnButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck bc, boolean bBeforeChecked) {
                etInput.setText("");
                return false;
            }
        });

        // Returning false lets the EditText still handle the touch for focus and cursor;
        // showTitleHint runs on every touch event but animates only once.
        etInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showTitleHint();
                return false;
            }
        });

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The external watcher runs first, even when the field is not editable.
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
                if (!isEditable) {
                    return;
                }
                // The clear button shows only while there is text; after the clear button empties
                // the field, it hides itself.
                if (TextUtils.isEmpty(s.toString())) {
                    btnRight.setVisibility(View.GONE);
                } else {
                    btnRight.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Floats the title hint. It does nothing unless hintAnimation is set, and it runs only while
     * tvHint is not yet visible, so it happens once per widget.
     */
    private void showTitleHint() {
        if (!isHintAnimation) {
            return;
        }

        if (tvHint.getVisibility() != View.VISIBLE) {
            tvHint.setVisibility(View.VISIBLE);

            AnimationSet animationSet = new AnimationSet(true);
            // tvHint starts shifted by the left gap to tvHintAnimation and by tvHintAnimation's
            // bottom edge, then slides to its own place while fading in over 1000 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(tvHintAnimation.getLeft() - tvHint.getLeft(), 0, tvHintAnimation.getTop() + tvHintAnimation.getHeight(), 0);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animationSet.setDuration(1000);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // With an after-animation hint set, the field's hint switches to it and both
                    // labels show the title with that hint in brackets, e.g. title Name and
                    // after-hint required give Name(required).
                    if (!TextUtils.isEmpty(editAfterAnimationHint)) {
                        etInput.setHint(FunSDK.TS(editAfterAnimationHint));
                        String hint = String.format("%s(%s)", FunSDK.TS(editHint), FunSDK.TS(editAfterAnimationHint));
                        tvHint.setText(hint);
                        tvHintFixed.setText(hint);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The end state equals the view's own position at full opacity, so clearing
                    // the animation leaves it shown where it ended.
                    tvHint.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animationSet.setFillAfter(true);
            tvHint.startAnimation(animationSet);
        }
    }

    /**
     * 设置EditText提示字
     * <p>
     * 注意，所有传进来的文字都要使用FunSDK.TS("")转文字id
     */
    public void setEditHint(String hint) {
        this.editHint = hint;
        // Only the field's hint changes, and without FunSDK.TS; tvHint and tvHintAnimation keep
        // their text, and a later setEditAfterAnimationHint uses this value for the combined
        // label.
        etInput.setHint(hint);
    }

    public void setEditHintColor(int colorId) {
        this.editHintColorId = colorId;
        etInput.setHintTextColor(editHintColorId);
    }

    /**
     * 设置输入内容
     * <p>
     * 注意，所有传进来的文字都要使用FunSDK.TS("")转文字id
     */
    public void setEditText(String editText) {
        this.editText = editText;
        etInput.setText(editText);
    }

    /**
     * 查询输入内容
     */
    public String getEditText() {
        // Leading and trailing whitespace is trimmed, so input made only of spaces returns an
        // empty string.
        return etInput.getText().toString().trim();
    }

    public void setEditTextSize(int textSize) {
        this.editTextSize = textSize;
        // The one-argument setTextSize takes scaled pixels, unlike the pixel size applied from the
        // attribute in initData.
        etInput.setTextSize(editTextSize);
    }

    public void setEditTextColor(int colorId) {
        this.editTextColorId = colorId;
        etInput.setTextColor(editTextColorId);
    }

    public void setRightSrcNorId(int srcId) {
        this.rightSrcNorId = srcId;
        btnRight.setNormalBg(rightSrcNorId);
    }

    public void setRightSrcSelId(int srcId) {
        this.rightSrcSelId = srcId;
        btnRight.setSelectedBg(rightSrcSelId);
    }

    /**
     * 设置悬浮后效果显示的内容，请注意：该设置请放到设置了editHint()方法之后使用
     * <p>
     * 注意，所有传进来的文字都要使用FunSDK.TS("")转文字id
     */
    public void setEditAfterAnimationHint(String hint) {
        this.editAfterAnimationHint = hint;
        etInput.setHint(FunSDK.TS(editAfterAnimationHint));

        // Combines the current editHint with the new hint, which is why editHint has to be set
        // first.
        String afterHint = String.format("%s(%s)", FunSDK.TS(editHint), FunSDK.TS(editAfterAnimationHint));
        tvHint.setText(afterHint);
        tvHintFixed.setText(afterHint);
    }

    /**
     * Replaces rather than adds: only the last watcher is kept, and null stops forwarding.
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void setInputType(int type) {
        etInput.setInputType(type);
    }

    /**
     * Turning editing off disables the field and makes it unfocusable, hides the clear button and
     * floats the title hint at once; turning it on shows the clear button even for empty text.
     */
    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;

        etInput.setEnabled(isEditable);
        etInput.setFocusable(isEditable);
        etInput.setFocusableInTouchMode(isEditable);
        btnRight.setVisibility(isEditable ? View.VISIBLE : View.GONE);

        if (!isEditable) {
            showTitleHint();
        }
    }
}
