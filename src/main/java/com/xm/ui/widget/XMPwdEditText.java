/*
 * Password input widget that inflates a layout with an edit field, a show/hide toggle button and
 * hint labels, then applies XML attributes to them. The constructor reads the attributes into
 * fields through init. onFinishInflate then binds the child views, applies those fields and
 * attaches listeners, and the constructor calls it directly when no AttributeSet is given.
 * Pressing the toggle switches the field between masked and plain text through changeEditText and
 * copies that choice to a linked widget through showPwd. When hintAnimation is set, the first
 * touch on the field slides and fades in a floating hint label.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.utils.XUtils;

import demo.xm.com.libxmfunsdk.R;

/**
 * 密码编辑框
 */
public class XMPwdEditText extends LinearLayout {

    /**
     * TypedArray.getString returns null when the attribute is absent, so these empty defaults are
     * replaced by null for any hint or text the XML omits.
     */
    private String editHint = "";
    private String editText = "";
    /**
     * Optional second hint shown once the float animation starts; when it is blank, only the plain
     * hint is used.
     */
    private String editAfterAnimationHint = "";
    /**
     * Height in pixels written into the edit field's layout params; defaults to 49dp converted by
     * XUtils.dp2px.
     */
    private float editHeight;
    private int editHintColorId;
    private int editTextColorId;
    private float editTextSize;
    private int editShowPwdSrcNorId;
    private int editShowPwdSrcSelId;
    private UserPassEditText etPwd;
    private ButtonCheck btnShowPwd;
    private TextView tvHint;
    private TextView tvHintAnimation;
    private TextView tvHintFixed;

    /**
     * Gates changeHint; when false, touches on the field never show the floating hint.
     */
    private boolean isHintAnimation;
    /**
     * Character limit enforced by a LengthFilter; 256 when the XML omits maxLength.
     */
    private int inputMaxLength;
    /**
     * Widget whose visibility toggle follows this one. showPwd on it does not pass the change on,
     * so two widgets linked to each other cannot loop.
     */
    private XMPwdEditText linkPwdEditText;

    public XMPwdEditText(Context context) {
        this(context, null);
    }

    public XMPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
        // A widget created in code is never inflated, so its views are bound here.
        if (attrs == null) {
            onFinishInflate();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // With attachToRoot true, the layout's views become children of this LinearLayout, which
        // initView later finds by id.
        LayoutInflater.from(context).inflate(R.layout.layout_xm_pwd_edittext, this, true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XMPwdEditText);
        editHeight = a.getDimension(R.styleable.XMPwdEditText_editHeight, XUtils.dp2px(context, 49));
        editHint = a.getString(R.styleable.XMPwdEditText_android_hint);
        editHintColorId = a.getColor(R.styleable.XMPwdEditText_android_textColorHint, context.getResources().getColor(R.color.hint_color));
        editShowPwdSrcNorId = a.getResourceId(R.styleable.XMPwdEditText_rightSrcNor, R.drawable.icon_pwd_hide_nor);
        editShowPwdSrcSelId = a.getResourceId(R.styleable.XMPwdEditText_rightSrcSel, R.drawable.icon_pwd_hide_sel);
        editText = a.getString(R.styleable.XMPwdEditText_android_text);
        editTextColorId = a.getColor(R.styleable.XMPwdEditText_android_textColor, context.getResources().getColor(R.color.default_normal_text_color));
        // Size is kept in pixels (default 12sp converted by XUtils.sp2px) and later applied with
        // COMPLEX_UNIT_PX, so it is not scaled a second time.
        editTextSize = a.getDimension(R.styleable.XMPwdEditText_android_textSize, XUtils.sp2px(context, 12.0F));
        isHintAnimation = a.getBoolean(R.styleable.XMPwdEditText_hintAnimation, false);
        editAfterAnimationHint = a.getString(R.styleable.XMPwdEditText_afterAnimationHint);
        inputMaxLength = a.getInteger(R.styleable.XMPwdEditText_android_maxLength, 256);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflation calls this; for a widget created with new, the constructor does.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        etPwd = findViewById(R.id.et_pwd);
        btnShowPwd = findViewById(R.id.btn_show_pwd);
        tvHint = findViewById(R.id.tv_hint);
        tvHintAnimation = findViewById(R.id.tv_hint_animation);
        tvHintFixed = findViewById(R.id.tv_hint_fixed);
    }

    private void initData() {
        etPwd.setText(editText);
        etPwd.setTextColor(editTextColorId);
        etPwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        etPwd.setHint(FunSDK.TS(editHint));
        etPwd.setHintTextColor(editHintColorId);
        // Replaces any filters already on the field with one length limit; with inputMaxLength 8,
        // a ninth typed character is dropped.
        etPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputMaxLength)});
        // Both floating labels start with the plain hint; changeHint may later rewrite tvHint and
        // tvHintFixed.
        tvHint.setText(FunSDK.TS(editHint));
        tvHintAnimation.setText(FunSDK.TS(editHint));
        ViewGroup.LayoutParams layoutParams = etPwd.getLayoutParams();
        // The height is written into the existing params object and takes effect at the next
        // layout pass; without params the field keeps the height its layout defines.
        if (null != layoutParams) {
            layoutParams.height = (int) editHeight;
        }
        btnShowPwd.setNormalBg(editShowPwdSrcNorId);
        btnShowPwd.setSelectedBg(editShowPwdSrcSelId);
    }

    private void initListener() {
        btnShowPwd.setOnButtonClick(new ButtonCheck.OnButtonClickListener() {

            @Override
            public boolean onButtonClick(ButtonCheck bc, boolean bBeforeChecked ) {
                // bBeforeChecked is the state before the press, so its negation is the new state:
                // the password is shown when the button becomes checked.
                changeEditText(!bBeforeChecked);
                //联动其他密码编辑框
                if (null != linkPwdEditText) {
                    // showPwd also sets the linked widget's button value, so both toggles stay in
                    // step.
                    linkPwdEditText.showPwd(!bBeforeChecked);
                }
                return true;
            }
        });

        etPwd.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeHint();
                // Returning false leaves the touch unconsumed, so the edit field still gets focus
                // and places the cursor.
                return false;
            }
        });
    }

    /**
     * 改变hint信息
     */
    private void changeHint() {
        if (!isHintAnimation) {
            return;
        }

        // Runs only once: after tvHint is visible, later touches skip the animation.
        if (tvHint.getVisibility() != View.VISIBLE) {
            tvHint.setVisibility(View.VISIBLE);

            AnimationSet animationSet = new AnimationSet(true);
            // The label starts offset by the horizontal gap between the two labels and by the
            // bottom edge of the animation label, then moves to its own place; lefts of 40 and 16
            // with top 10 and height 20 start it 24px right and 30px down.
            TranslateAnimation translateAnimation = new TranslateAnimation(tvHintAnimation.getLeft() - tvHint.getLeft(), 0, tvHintAnimation.getTop() + tvHintAnimation.getHeight(), 0);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.f, 1.f);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            // The label fades in from transparent over 1000 ms while it moves, with ease-in-out
            // timing.
            animationSet.setDuration(1000);
            animationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    String strHint;
                    // With an after-animation hint, the field's hint switches to it and both
                    // labels read "hint(afterHint)", for example "Password(6-16 chars)".
                    if (!TextUtils.isEmpty(editAfterAnimationHint)) {
                        etPwd.setHint(FunSDK.TS(editAfterAnimationHint));
                        strHint = String.format("%s(%s)", FunSDK.TS(editHint), FunSDK.TS(editAfterAnimationHint));
                        tvHint.setText(strHint);
                        tvHintFixed.setText(strHint);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the finished animation leaves the label at its laid-out position,
                    // which is where the translation ended.
                    tvHint.clearAnimation();
                }
            });
            animationSet.setFillAfter(true);
            tvHint.startAnimation(animationSet);
        }
    }

    public void setEditHint(String editHint) {
        this.editHint = editHint;
        // Stores and shows the string as given, without the FunSDK.TS call that initData applies,
        // and leaves the floating labels unchanged.
        etPwd.setHint(editHint);
    }

    public void setEditHintColor(int editHintColorId) {
        this.editHintColorId = editHintColorId;
        etPwd.setHintTextColor(this.editHintColorId);
    }

    public void setEditText(String editText) {
        this.editText = editText;
        etPwd.setText(editText);
    }

    public String getEditText() {
        // Leading and trailing whitespace is trimmed, so " ab1 " returns "ab1".
        return etPwd.getText().toString().trim();
    }

    public void setEditTextSize(int editTextSize) {
        this.editTextSize = editTextSize;
        // The one-argument setTextSize reads the value in scaled pixels, whereas initData passes
        // pixels.
        etPwd.setTextSize(this.editTextSize);
    }

    public void setEditTextColor(int editTextColorId) {
        this.editTextColorId = editTextColorId;
        etPwd.setTextColor(this.editTextColorId);
    }

    public void setEditShowPwdSrcNorId(int editShowPwdSrcNorId) {
        this.editShowPwdSrcNorId = editShowPwdSrcNorId;
        btnShowPwd.setNormalBg(this.editShowPwdSrcNorId);
    }

    public void setEditShowPwdSrcSelId(int editShowPwdSrcSelId) {
        this.editShowPwdSrcSelId = editShowPwdSrcSelId;
        btnShowPwd.setSelectedBg(this.editShowPwdSrcSelId);
    }

    /**
     * 显示密码
     *
     * @param isShowPwd 是否显示
     */
    public void showPwd(boolean isShowPwd) {
        // Button value 1 goes with plain text and 0 with masked text; only this widget changes,
        // and no link is followed.
        if (isShowPwd) {
            btnShowPwd.setBtnValue(1);
        } else {
            btnShowPwd.setBtnValue(0);
        }
        changeEditText(isShowPwd);
    }

    /**
     * 改变编辑框信息
     *
     * @param bChangePwd 改变模式
     */
    private void changeEditText(boolean bChangePwd) {
        if (null == etPwd) {
            return;
        }

        // Masks only when no transformation is set, so a hide request on an already masked field
        // does nothing, while a show request always clears the transformation. For example, a
        // plain field with bChangePwd false becomes masked, and a masked field with bChangePwd
        // true becomes plain.
        if (etPwd.getTransformationMethod() == null && !bChangePwd) {
            etPwd.setTransformationMethod(new PasswordTransformationMethod());
            // The cursor is placed after the last character after each mode switch.
            etPwd.setSelection(etPwd.getText().toString().length());
        } else if (bChangePwd) {
            etPwd.setTransformationMethod(null);
            etPwd.setSelection(etPwd.getText().toString().length());
        }
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        // A null watcher, or a call made before the views are bound, is ignored.
        if (null == etPwd || null == textWatcher) {
            return;
        }

        etPwd.addTextChangedListener(textWatcher);
    }

    /**
     * 联动其他密码编辑控件
     *
     * @param linkPwdEditText 其他密码编辑控件
     */
    public void linkOtherPwdEditText(XMPwdEditText linkPwdEditText) {
        // Passing null removes the link.
        this.linkPwdEditText = linkPwdEditText;
    }
}
