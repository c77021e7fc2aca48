/*
 * Builds a text input control as a view group holding one inflated EditText, with setters that
 * change its text, alignment, font, keyboard type, password mode, hint, colors and length limit.
 * Editor events go back through the owning activity's callback with numeric codes. Code 1 carries
 * the new text after each change, 0 marks a keyboard action other than Next, and 2 marks Next.
 * Keyboard types arrive as int codes compared against Double constants, and restricted character
 * sets are enforced by an inner key listener. Cursor tinting and soft keyboard suppression reach
 * framework members through reflection.
 */
package com.LansaLix.plugins.MLView.MLInputBox;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.LansaLix.base.R;
import com.LansaLix.core.MLPlugin;
import com.LansaLix.core.MLinkBaseActivity;
import com.LansaLix.plugins.MLNative.MYNative;
import com.LansaLix.plugins.MLView.MLViewGroup.MYViewGroup;
import com.LansaLix.utils.MLLog;
import com.LansaLix.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;

/*输入框控件*/
public class MYInputBox extends MYViewGroup implements MLPlugin {

	private static final String CHAR_STRING = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Digits plus upper and lower X, the set the ID-card keyboard accepts; editSetInputType pairs
	 * it with an 18-character limit.
	 */
	private static final String ID_CARD_STRING = "1234567890Xx";
	private static final String NUM_CHAR_STRING = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/*
	 * 输入框文字排列方式枚举
	 */
	public static final Double ALIGN_H_RIGHT = 0.0;
	/**
	 * editSetAlign compares these by intValue, so callers may pass any Number such as 1 or 1.0.
	 */
	public static final Double ALIGN_H_CENTER = 1.0;
	public static final Double ALIGN_H_LEFT = 2.0;
	public static final Double ALIGN_V_TOP = 3.0;
	public static final Double ALIGN_V_CENTER = 4.0;
	public static final Double ALIGN_V_BOTTOM = 5.0;
	
	/*
	 * 键盘输入类型
	 */
	public static final Double  NUM_KEYBOARD       	= 0.0;
	/**
	 * editSetInputType compares its int argument against these by numeric value; LOCAL_KEYBOARD
	 * has no branch there, so that code leaves the current key handling unchanged.
	 */
	public static final Double  CHAR_KEYBOARD       = 1.0;
	public static final Double  LOCAL_KEYBOARD 		= 2.0;
	public static final Double  NUM_DOT_KEYBOARD    = 3.0;
	public static final Double  ID_CARD_KEYBOARD    = 4.0;
	public static final Double  NUM_CHAR_KEYBOARD   = 5.0;
	/*
	 * 扩展键盘输入类型
	 */
	public static final Double  MAIL_KEYBOARD   	= 6.0;//邮箱
	public static final Double  PHONE_KEYBOARD      = 7.0;//电话
	
	public static MYInputBox ifFocus = null; // 只是有焦点的输入框

	public static String str = null;

	/**
	 * setEditKeyType accepts these values: 1 selects Done and 2 selects Next.
	 */
	public static int TYPE_KEY_ENTER = 1;
	public static int TYPE_KEY_NEXT = 2;
	private Timer t = null;

	public EditText et = null;
	public MYInputBox mUIInputBox = null;
	/**
	 * Set by editSetActionType, where 0 selects Done and 1 selects Next, unlike the 1/2 codes of
	 * setEditKeyType.
	 */
	public int actionType = 0;

	private CharSequence hint = ""; // 输入框hint文本
	private int gravity = 0;
	private int maxlength = 0; // 输入框最大输入数字
	private MLinkBaseActivity mlctx = null;
	/**
	 * Decides whether the editor action listener hides the keyboard and consumes the action; a
	 * Next action sets it to false for the rest of the control's life.
	 */
	private Boolean mIsSingleLine;

	/**
	 * The EditText fills the control at position 0,0. Multi-line starts top-left at 14 scaled by
	 * screen width over 320, e.g. 28 on a 640-wide screen. Single-line centers vertically at a
	 * quarter of the height with integer division, e.g. 37 for height 150. Both defaults use the
	 * one-argument setTextSize, so they are scaled pixels, unlike editSetSize.
	 */
	@SuppressWarnings("deprecation")
	public MYInputBox(int inWidth, int inHeight,Boolean isSingleLine, MLinkBaseActivity ctx) {
		super(inWidth, inHeight, ctx);
		mlctx = ctx;
		mUIInputBox = this;
		LayoutInflater inflater = LayoutInflater.from(mlctx);
		et = (EditText) inflater.inflate(R.layout.editviewbox, null);
		et.setBackgroundColor(Color.TRANSPARENT);
		mIsSingleLine = isSingleLine;
		et.setSingleLine(isSingleLine);
		
		if (isSingleLine == false) {
			editSetAlign(ALIGN_H_LEFT, ALIGN_V_TOP);
			et.setTextSize(14 * mlctx.screenWidth / 320);// 默认14号字体
		}else{
			editSetAlign(ALIGN_H_LEFT, ALIGN_V_CENTER);
			et.setTextSize(inHeight * 1/4);// 默认高的1/4字体
		}
		et.setPadding(0, 0, 0, 0);
		et.setMinimumWidth(inWidth);
		et.setMinimumHeight(inHeight);
		et.setEllipsize(TextUtils.TruncateAt.START);
		

		et.setLayoutParams(new AbsoluteLayout.LayoutParams(inWidth, inHeight, 0, 0));
		addView(et);

		// Returning true consumes the action. That, and hiding the keyboard, happen only while
		// single-line mode holds, so after Next the framework's default handling runs. Code 2
		// carries 0 for Next, and code 0 carries 1 for any other action.
		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				MLLog.d("luanative", "onEditorAction");
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					/* 修改成多行模式 */
					mIsSingleLine = false;
					mlctx.callback(MYInputBox.this, 2, new Object[] { 0 });
				} else {
					mlctx.callback(MYInputBox.this, 0, new Object[] { 1 });
				}
				if(mIsSingleLine){
					MYNative.hidenKeyBoard(mlctx);
				}
				//单行模式处理了才隐藏键盘
				return mIsSingleLine;
			}
		});
		
		// Fires after every change, including text set through editSetTxt.
		et.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			public void afterTextChanged(Editable s) {
				String txt = s.toString();
				MLLog.d("luanative", "afterTextChanged");					
				mlctx.callback(MYInputBox.this, 1, new Object[] { txt });
			}
		});
	}

	/**
	 * First hides the keyboard for the whole window, then calls the show-on-focus setter by
	 * reflection under its API-level name. It falls back to TYPE_NULL input when the setter is not
	 * found or the level is below Ice Cream Sandwich; that also replaces any input type set by
	 * editSetInputType.
	 */
	public void hideSoftInputMethod(EditText ed) {

		mlctx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// 按系统版本选择关闭获得焦点时弹出键盘的方法
		String methodName = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			methodName = "setShowSoftInputOnFocus";
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			methodName = "setSoftInputShownOnFocus";
		}

		if (methodName == null) {
			ed.setInputType(InputType.TYPE_NULL);
		} else {
			Class<EditText> cls = EditText.class;
			Method setShowSoftInputOnFocus;
			try {
				setShowSoftInputOnFocus = cls.getMethod(methodName,
						boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(ed, false);
			} catch (NoSuchMethodException e) {
				ed.setInputType(InputType.TYPE_NULL);
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	
	/**
	 * Digits-only and the restricted character sets replace the key listener, while the decimal,
	 * mail and phone codes set the input type instead; a matched code overwrites the earlier
	 * setting. The ID-card code also replaces all input filters with an 18-character limit.
	 */
	public void editSetInputType(int mType) {
		if(mType == NUM_KEYBOARD){
			et.setKeyListener(new DigitsKeyListener());
		}else if(mType == NUM_DOT_KEYBOARD){
			et.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
		}else if(mType == ID_CARD_KEYBOARD){
			editSetMaxLength(18);
			et.setKeyListener(new myInputListener(InputType.TYPE_CLASS_TEXT, ID_CARD_STRING));
		}else if(mType == NUM_CHAR_KEYBOARD){
			et.setKeyListener(new myInputListener(InputType.TYPE_CLASS_TEXT, NUM_CHAR_STRING));
		}else if(mType == MAIL_KEYBOARD){
			et.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}else if(mType == PHONE_KEYBOARD){
			et.setInputType(InputType.TYPE_CLASS_PHONE);
		}else if(mType == CHAR_KEYBOARD){
			et.setKeyListener(new myInputListener(InputType.TYPE_CLASS_TEXT, CHAR_STRING));
		}
	}

	
	/*设置输入看字体大小*/
	public void editSetSize(int size){
		et.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	/*是否密码输入框*/
	public void editSetPassword(Boolean b) {
		// Turning the mode off only changes the transformation and keeps whatever input type was
		// set before. Turning it on also switches the input type to text password, overwriting a
		// keyboard type chosen by editSetInputType.
		if (b == false) {
			et.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance()); // 明文显示
		} else {
			et.setTransformationMethod(PasswordTransformationMethod
					.getInstance()); // 密文显示
			et.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD); // 设置textview类型
		}
	}

	/*设置输入框内容*/
	public void editSetTxt(String txt) {
		// The cursor moves to the end only when the field has focus; otherwise the selection is
		// left as setText set it.
		et.setText(txt);
		if (et.hasFocus()) {
			Editable etext = et.getText();
			int position = etext.length();
			Selection.setSelection(etext, position);
		}
	}

	/*获取输入框内容*/
	public String editGetTxt() {
		if (et == null) {
			return "";
		} else {
			String txt = et.getText().toString();
			if (txt == null) {
				return "";
			}
			return txt;
		}
	}

	/*设置字体大小*/
	public void editSetFontHeight(Number inFontHeight) {
		et.setTextSize(TypedValue.COMPLEX_UNIT_PX, inFontHeight.floatValue());

	}

	/*设置焦点*/
	public void editSetFocuse() {
		et.requestFocus();
	}
	/*设置显示按钮类型*/
	public void editSetActionType(int mType) {
		// Codes other than 0 and 1 still update actionType without changing the IME options.
		if (mType == 0) {
			et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
		if (mType == 1) {
			et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		}
		actionType = mType;
	}

	/*设置文字方式*/
	public void editSetAlign(Number hAlign, Number vAlign) {
		// Each axis is cleared with its mask before the new flag is added, so the other axis
		// survives. A null argument leaves that axis as it was, and an unknown code clears it,
		// e.g. center (1) then top (3) gives CENTER_HORIZONTAL|TOP.
		if (hAlign != null) {
			gravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;
			if (hAlign.intValue() == ALIGN_H_RIGHT.intValue()) {
				gravity |= Gravity.RIGHT;
			} else if (hAlign.intValue() == ALIGN_H_CENTER.intValue()) {
				gravity |= Gravity.CENTER_HORIZONTAL;
			} else if (hAlign.intValue() == ALIGN_H_LEFT.intValue()) {
				gravity |= Gravity.LEFT;
			}
		}
		if (vAlign != null) {
			gravity &= ~Gravity.VERTICAL_GRAVITY_MASK;
			if (vAlign.intValue() == ALIGN_V_TOP.intValue()) {
				gravity |= Gravity.TOP;
			} else if (vAlign.intValue() == ALIGN_V_CENTER.intValue()) {
				gravity |= Gravity.CENTER_VERTICAL;
			} else if (vAlign.intValue() == ALIGN_V_BOTTOM.intValue()) {
				gravity |= Gravity.BOTTOM;
			}
		}
		et.setGravity(gravity);
	}

	/*设置提示文字*/
	public void editSetHint(String mHint) {

		hint = mHint;
		et.setHint(hint);
	}
	
	/*设置提示文字颜色*/
	public void editSetHintColor(int color) {
		et.setHintTextColor(Utils.color(color));
	}
	
	/*设置光标颜色*/
	public void editSetTextCursorDrawable(int color) {
		setCursorDrawableColor(et,Utils.color(color));
	}
	/**
	 * Replaces both cursor drawables inside the TextView's private editor with copies of its
	 * cursor resource, tinted with SRC_IN. Any failure, such as the private fields being absent,
	 * is swallowed before the final set, leaving the cursor unchanged.
	 */
	public static void setCursorDrawableColor(EditText editText, int color){ 
	    try {  
	        //get the editText mCursorDrawableRes field to change the cursor drawable.
	        Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");  
	        fCursorDrawableRes.setAccessible(true);  
	        int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);  
	        //get the editor
	        Field fEditor = TextView.class.getDeclaredField("mEditor");  
	        fEditor.setAccessible(true);  
	        Object editor = fEditor.get(editText);  
	        //get the drawable and set a color filter to it.
	        Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");  
	        fCursorDrawable.setAccessible(true);  
	        Drawable[] drawables = new Drawable[2];  
	        drawables[0] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);  
	        drawables[1] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);  
	        drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);  
	        drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);  
	        fCursorDrawable.set(editor, drawables);  
	    } catch (Throwable ignored) {  
	    }  
	}

	/*设置文本颜色*/
	public void editSetTextColor(int color) {
		et.setTextColor(Utils.color(color));
	}
	/*设置输入类型*/
	public void editSetInputProperty(Boolean b){
		
	}
	
	/*设置最大输入长度*/
	public void editSetMaxLength(Number max)
	{
		// The length filter replaces every other input filter on the field, so a later call
		// overrides ID-card mode's limit; a maximum of zero blocks all typed input.
		maxlength = max.intValue();
		et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxlength)}); 
	}

	@Override
	public int hashcode() {
		return this.hashCode();
	}
	/**设置点击输入法键盘enter后触发的效果的类型*/
	public void setEditKeyType(int keycode){
		// Unlike editSetActionType, this does not update actionType, and other codes leave the
		// options unchanged.
		switch (keycode) {
		case 1:
			et.setImeOptions(EditorInfo.IME_ACTION_DONE);
			break;
		case 2:
			et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			break;
		default:
			break;
		}
	}
	/**
	 * Accepts only the characters of the given string and reports the given input type, which
	 * decides the soft keyboard shown; the accepted array is rebuilt from the string on each call.
	 */
	private class myInputListener extends NumberKeyListener{
		
		private int type;
		private String chars;
		
		public myInputListener(int type,String akeys){
			this.type=type;
			chars=akeys;
		}
		
		@Override
		public int getInputType() {
			return type;
		}

		@Override
		protected char[] getAcceptedChars() {
			return chars.toCharArray();
		}
		
	}

	@Override
	public void onPluginCreate() {
	}

	@Override
	public void onPluginStart() {
	}

	@Override
	public void onPluginResume() {
	}

	@Override
	public void onPluginPause() {
	}

	@Override
	public void onPluginDestroy() {
	}
}
