/*
 * Builds one Dialog per builder, in the customDialog style, from views made in code. The Dialog
 * holds a white vertical panel with a title, a divider, a message, a frame for the caller's own
 * view and a row of two buttons. Each setter changes those views at once and returns the builder,
 * so calls chain in any order before or after show(). For each button, the last click setter
 * called decides what a tap does. Effect and duration are only read when show() builds the entry
 * animation.
 */
package sf.syt.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;

/**
 * A message dialog put together by chained calls: title, message (with its gravity and colour), an
 * optional custom view, up to two buttons and the way it appears (Effectstype, duration). The
 * first button is the positive one (OK / confirm / got it), the second the negative one; a button
 * whose text is null is hidden, and a button without a listener just closes the dialog. The same
 * settings go by several names, as the screens call them. show() and dismiss() work the dialog.
 */
public class AlertDialogBuilder
{
	private final Context context;
	private final Dialog dialog;
	private final LinearLayout root;
	private final TextView titleView;
	private final View divider;
	private final TextView messageView;
	private final FrameLayout customFrame;
	private final Button button1;
	private final Button button2;
	/**
	 * In show() only SlideBottom differs; Fadein and every other value fade the panel in.
	 */
	private Effectstype effect = Effectstype.Fadein;
	/**
	 * Entry animation length in milliseconds; show() turns a negative value into 0.
	 */
	private int duration = 300;

	/**
	 * Not a shared instance: each call makes a new builder with its own Dialog, just like
	 * newInstance.
	 */
	public static AlertDialogBuilder getInstance(Context context)
	{
		return new AlertDialogBuilder(context);
	}

	public static AlertDialogBuilder newInstance(Context context)
	{
		return new AlertDialogBuilder(context);
	}

	private AlertDialogBuilder(Context context)
	{
		this.context = context;
		dialog = new Dialog(context, R.style.customDialog);
		float density = context.getResources().getDisplayMetrics().density;
		// 16 density-independent pixels turned into pixels, e.g. density 2 gives 32 px. The same
		// padding goes above and below the message.
		int pad = (int) (16 * density);

		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		root.setPadding(pad, pad, pad, pad);

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setVisibility(View.GONE);
		root.addView(titleView);

		divider = new View(context);
		divider.setVisibility(View.GONE);
		// The divider is at least 1 px high. Density 0.75 truncates to 0, so max picks 1; density
		// 3 gives 3 px.
		root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setPadding(0, pad, 0, pad);
		root.addView(messageView);

		customFrame = new FrameLayout(context);
		customFrame.setVisibility(View.GONE);
		root.addView(customFrame);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		button1 = new Button(context);
		button2 = new Button(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		// button2 is added first, so the negative button sits on the left and button1 on the
		// right. Each takes half the row through weight 1.
		buttons.addView(button2, lp);
		buttons.addView(button1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(buttons);

		// Default for both buttons. Any later click setter replaces it, and then the dialog only
		// closes if that listener calls dismiss().
		View.OnClickListener close = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		};
		// Both buttons start visible with the platform's OK and Cancel texts. A button disappears
		// only when its text is set to null.
		button1.setText(android.R.string.ok);
		button1.setOnClickListener(close);
		button2.setText(android.R.string.cancel);
		button2.setOnClickListener(close);

		dialog.setContentView(root);
	}

	private void applyTitle(CharSequence title)
	{
		titleView.setText(title);
		// A null or empty title hides the title, and the divider copies that visibility, so no
		// line shows above the message without a title.
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		divider.setVisibility(titleView.getVisibility());
	}

	private static void applyButton(Button button, CharSequence text)
	{
		button.setText(text);
		// Only null hides the button; an empty string leaves a blank button visible.
		button.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	public AlertDialogBuilder withTitle(CharSequence title)
	{
		applyTitle(title);
		return this;
	}

	public AlertDialogBuilder setTitle(CharSequence title)
	{
		return withTitle(title);
	}

	public AlertDialogBuilder setDialogTitle(CharSequence title)
	{
		return withTitle(title);
	}

	public AlertDialogBuilder setTitleText(CharSequence title)
	{
		return withTitle(title);
	}

	/**
	 * Only the text changes; the gravity stays centred or as set by an earlier call with a
	 * gravity.
	 */
	public AlertDialogBuilder withMessage(CharSequence message)
	{
		messageView.setText(message);
		return this;
	}

	public AlertDialogBuilder setMessageText(CharSequence message)
	{
		return withMessage(message);
	}

	public AlertDialogBuilder withMessage(CharSequence message, int gravity)
	{
		messageView.setText(message);
		messageView.setGravity(gravity);
		return this;
	}

	public AlertDialogBuilder setMessage(CharSequence message, int gravity)
	{
		return withMessage(message, gravity);
	}

	public AlertDialogBuilder setMessageText(CharSequence message, int gravity)
	{
		return withMessage(message, gravity);
	}

	public AlertDialogBuilder withMessage(int messageRes, int gravity)
	{
		// getText keeps any styling in the string resource.
		return withMessage(context.getText(messageRes), gravity);
	}

	public AlertDialogBuilder withTextColor(int colorRes)
	{
		// colorRes is a colour resource id resolved here, not an ARGB value; an unknown id makes
		// getColor throw.
		messageView.setTextColor(context.getResources().getColor(colorRes));
		return this;
	}

	public AlertDialogBuilder withColor(int colorRes)
	{
		return withTextColor(colorRes);
	}

	public AlertDialogBuilder withMessageColor(int colorRes)
	{
		return withTextColor(colorRes);
	}

	public AlertDialogBuilder setColorRes(int colorRes)
	{
		return withTextColor(colorRes);
	}

	public AlertDialogBuilder setAccentColor(int colorRes)
	{
		return withTextColor(colorRes);
	}

	public AlertDialogBuilder setMessageColor(int colorRes)
	{
		return withTextColor(colorRes);
	}

	public AlertDialogBuilder withDividerColor(int colorRes)
	{
		divider.setBackgroundColor(context.getResources().getColor(colorRes));
		return this;
	}

	/**
	 * Changes only the outside-touch rule; the back key keeps whatever withCancelable set.
	 */
	public AlertDialogBuilder isCancelableOnTouchOutside(boolean cancelable)
	{
		dialog.setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public AlertDialogBuilder setCancelableOnTouchOutside(boolean cancelable)
	{
		return isCancelableOnTouchOutside(cancelable);
	}

	public AlertDialogBuilder cancelableOnTouchOutside(boolean cancelable)
	{
		return isCancelableOnTouchOutside(cancelable);
	}

	public AlertDialogBuilder setCancelableOutside(boolean cancelable)
	{
		return isCancelableOnTouchOutside(cancelable);
	}

	/**
	 * Sets the back key and outside touch together. A later isCancelableOnTouchOutside call can
	 * still change the outside-touch part alone.
	 */
	public AlertDialogBuilder withCancelable(boolean cancelable)
	{
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public AlertDialogBuilder setCancelable(boolean cancelable)
	{
		return withCancelable(cancelable);
	}

	public AlertDialogBuilder withDuration(int duration)
	{
		// Read only when show() builds the animation, so set it before calling show().
		this.duration = duration;
		return this;
	}

	public AlertDialogBuilder setDuration(int duration)
	{
		return withDuration(duration);
	}

	public AlertDialogBuilder withEffect(Effectstype effect)
	{
		this.effect = effect;
		return this;
	}

	public AlertDialogBuilder setEffect(Effectstype effect)
	{
		return withEffect(effect);
	}

	public AlertDialogBuilder withButton1Text(int textRes)
	{
		return withButton1Text(context.getText(textRes));
	}

	public AlertDialogBuilder withButton1Text(CharSequence text)
	{
		applyButton(button1, text);
		return this;
	}

	public AlertDialogBuilder withOkText(int textRes)
	{
		return withOkText(context.getText(textRes));
	}

	public AlertDialogBuilder withOkText(CharSequence text)
	{
		return withButton1Text(text);
	}

	public AlertDialogBuilder withConfirmText(int textRes)
	{
		return withConfirmText(context.getText(textRes));
	}

	public AlertDialogBuilder withConfirmText(CharSequence text)
	{
		return withButton1Text(text);
	}

	public AlertDialogBuilder withPositiveText(int textRes)
	{
		return withPositiveText(context.getText(textRes));
	}

	public AlertDialogBuilder withPositiveText(CharSequence text)
	{
		return withButton1Text(text);
	}

	public AlertDialogBuilder withButtonText(int textRes)
	{
		return withButtonText(context.getText(textRes));
	}

	public AlertDialogBuilder withButtonText(CharSequence text)
	{
		return withButton1Text(text);
	}

	public AlertDialogBuilder setPositiveText(int textRes)
	{
		return setPositiveText(context.getText(textRes));
	}

	public AlertDialogBuilder setPositiveText(CharSequence text)
	{
		return withButton1Text(text);
	}

	public AlertDialogBuilder withButton2Text(int textRes)
	{
		return withButton2Text(context.getText(textRes));
	}

	public AlertDialogBuilder withButton2Text(CharSequence text)
	{
		applyButton(button2, text);
		return this;
	}

	public AlertDialogBuilder withButton2Label(int textRes)
	{
		return withButton2Label(context.getText(textRes));
	}

	public AlertDialogBuilder withButton2Label(CharSequence text)
	{
		return withButton2Text(text);
	}

	public AlertDialogBuilder withCancelText(int textRes)
	{
		return withCancelText(context.getText(textRes));
	}

	public AlertDialogBuilder withCancelText(CharSequence text)
	{
		return withButton2Text(text);
	}

	public AlertDialogBuilder withNegativeText(int textRes)
	{
		return withNegativeText(context.getText(textRes));
	}

	public AlertDialogBuilder withNegativeText(CharSequence text)
	{
		return withButton2Text(text);
	}

	public AlertDialogBuilder withSecondButtonText(int textRes)
	{
		return withSecondButtonText(context.getText(textRes));
	}

	public AlertDialogBuilder withSecondButtonText(CharSequence text)
	{
		return withButton2Text(text);
	}

	public AlertDialogBuilder setNegativeText(int textRes)
	{
		return setNegativeText(context.getText(textRes));
	}

	public AlertDialogBuilder setNegativeText(CharSequence text)
	{
		return withButton2Text(text);
	}

	public AlertDialogBuilder setNegativeButton(int textRes)
	{
		return setNegativeButton(context.getText(textRes));
	}

	public AlertDialogBuilder setNegativeButton(CharSequence text)
	{
		return withButton2Text(text);
	}

	public AlertDialogBuilder setButton1Click(View.OnClickListener listener)
	{
		button1.setOnClickListener(listener);
		return this;
	}

	public AlertDialogBuilder setOkClick(View.OnClickListener listener)
	{
		return setButton1Click(listener);
	}

	public AlertDialogBuilder setPositiveClick(View.OnClickListener listener)
	{
		return setButton1Click(listener);
	}

	public AlertDialogBuilder setPositiveListener(View.OnClickListener listener)
	{
		return setButton1Click(listener);
	}

	public AlertDialogBuilder setButtonClick(View.OnClickListener listener)
	{
		return setButton1Click(listener);
	}

	public AlertDialogBuilder setDialogListener(View.OnClickListener listener)
	{
		return setButton1Click(listener);
	}

	public AlertDialogBuilder setButton2Click(View.OnClickListener listener)
	{
		button2.setOnClickListener(listener);
		return this;
	}

	public AlertDialogBuilder setCancelClick(View.OnClickListener listener)
	{
		return setButton2Click(listener);
	}

	public AlertDialogBuilder setNegativeClick(View.OnClickListener listener)
	{
		return setButton2Click(listener);
	}

	public AlertDialogBuilder setNegativeListener(View.OnClickListener listener)
	{
		return setButton2Click(listener);
	}

	/**
	 * Replaces both buttons' listeners, and neither tap closes the dialog here, so onOkClick and
	 * onCancelClick must dismiss it if needed. listener is called without a null check when a
	 * button is tapped.
	 */
	public AlertDialogBuilder setOnDialogClickListener(final OnAlertDialogListener listener)
	{
		button1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onOkClick();
			}
		});
		button2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onCancelClick();
			}
		});
		return this;
	}

	public AlertDialogBuilder setCustomView(int layoutRes, Context context)
	{
		// Inflates with the given context and no parent, so the layout's root takes no layout
		// params from a container.
		return withCustomView(View.inflate(context, layoutRes, null), context);
	}

	public AlertDialogBuilder withCustomView(View view, Context context)
	{
		// Clears any earlier custom view first, so at most one is shown; null just hides the
		// frame.
		customFrame.removeAllViews();
		if (view != null)
		{
			// A view that still has a parent is detached first, because addView throws
			// IllegalStateException for a child that already has one.
			if (view.getParent() instanceof ViewGroup)
			{
				((ViewGroup) view.getParent()).removeView(view);
			}
			customFrame.addView(view);
			customFrame.setVisibility(View.VISIBLE);
		}
		else
		{
			customFrame.setVisibility(View.GONE);
		}
		return this;
	}

	public void show()
	{
		Animation animation;
		if (effect == Effectstype.SlideBottom)
		{
			// Starts one full panel height below its place (Y delta 1 relative to itself) and
			// slides up to it; X does not move.
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
		}
		else
		{
			animation = new AlphaAnimation(0f, 1f);
		}
		animation.setDuration(Math.max(0, duration));
		// The window is shown first and then the panel is animated, so its first frames are drawn
		// with the effect.
		dialog.show();
		root.startAnimation(animation);
	}

	public void dismiss()
	{
		// Only a showing dialog is dismissed, so the close listener and callers may call this
		// repeatedly.
		if (dialog.isShowing())
		{
			dialog.dismiss();
		}
	}

	public boolean isShowing()
	{
		return dialog.isShowing();
	}
}
