package sf.syt.common.widget.face;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * A panel of the app's faces under a text field: a tapped face is typed into the field at the
 * cursor (shown as its picture).
 */
public class FacePanel extends PopupWindow implements AdapterView.OnItemClickListener
{
	private static final int COLUMNS = 7;

	private final Context context;
	private final EditText editText;
	private final FaceParser parser;
	private final String[] names;

	public FacePanel(Context context, EditText editText)
	{
		super(context);
		this.context = context;
		this.editText = editText;
		this.parser = FaceParser.getInstance(context);
		this.names = parser.getFaceNames();
		GridView grid = new GridView(context);
		grid.setNumColumns(COLUMNS);
		grid.setAdapter(new FaceAdapter());
		grid.setOnItemClickListener(this);
		setContentView(grid);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xFFF5F5F5));
		setOutsideTouchable(true);
	}

	public String[] getFaceNames()
	{
		return names;
	}

	/** Puts text into the field with its face names shown as pictures. */
	public void setFaceText(EditText edit, String text)
	{
		edit.setText(parser.parse(text));
		edit.setSelection(edit.getText().length());
	}

	/** Deletes what is before the cursor: a whole face name when one ends there, else a character. */
	public void deleteLastInput(EditText edit)
	{
		Editable text = edit.getText();
		int end = edit.getSelectionStart();
		if (end <= 0)
		{
			return;
		}
		String before = text.subSequence(0, end).toString();
		for (String name : names)
		{
			if (before.endsWith(name))
			{
				text.delete(end - name.length(), end);
				return;
			}
		}
		text.delete(end - 1, end);
	}

	public void showAt(View anchor)
	{
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		int start = Math.max(editText.getSelectionStart(), 0);
		editText.getText().insert(start, parser.parse(names[position]));
	}

	private class FaceAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return names.length;
		}

		@Override
		public Object getItem(int position)
		{
			return names[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
			int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
			image.setPadding(pad, pad, pad, pad);
			image.setImageResource(parser.getFaceIcon(names[position]));
			return image;
		}
	}
}
