package sf.syt.common.widget.face;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.sf.activity.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's faces (emoticons): names such as "[smile]" in text (R.array.face_names) and their
 * pictures (R.array.face_icons, same order). parse shows the names in a text as the pictures.
 */
public class FaceParser
{
	private static FaceParser instance;

	private final Context context;
	private final Map<String, Integer> faces = new LinkedHashMap<String, Integer>();
	private final Pattern pattern;

	public static synchronized FaceParser getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new FaceParser(context.getApplicationContext());
		}
		return instance;
	}

	private FaceParser(Context context)
	{
		this.context = context;
		Resources res = context.getResources();
		String[] names = res.getStringArray(R.array.face_names);
		TypedArray icons = res.obtainTypedArray(R.array.face_icons);
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < names.length && i < icons.length(); i++)
		{
			faces.put(names[i], icons.getResourceId(i, 0));
			if (regex.length() > 0)
			{
				regex.append('|');
			}
			regex.append(Pattern.quote(names[i]));
		}
		icons.recycle();
		pattern = regex.length() == 0 ? null : Pattern.compile(regex.toString());
	}

	public String[] getFaceNames()
	{
		return faces.keySet().toArray(new String[faces.size()]);
	}

	public int getFaceIcon(String name)
	{
		Integer id = faces.get(name);
		return id == null ? 0 : id;
	}

	/** The text with every face name shown as its picture (text size). */
	public SpannableStringBuilder parse(CharSequence text)
	{
		SpannableStringBuilder ssb = new SpannableStringBuilder(text == null ? "" : text);
		if (pattern == null)
		{
			return ssb;
		}
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		Matcher m = pattern.matcher(ssb);
		while (m.find())
		{
			int icon = getFaceIcon(m.group());
			if (icon != 0)
			{
				Drawable drawable = context.getResources().getDrawable(icon);
				drawable.setBounds(0, 0, size, size);
				ssb.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ssb;
	}
}
