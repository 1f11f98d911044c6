package sf.syt.common.widget;

import android.content.Context;

import sf.syt.common.bean.BookTimeNetBean;
import sf.syt.common.net.BaseRequest;

/**
 * The pickup times a courier can be booked for. Path "order/book/time", parameters cityId and
 * countyId (one of them set); answers a BookTimeNetBean {"bookWorkList": [{"day": "2015-06-01",
 * "timeList": ["09:00-11:00", ...]}, ...]}.
 */
public class BookTimeRequest extends BaseRequest<BookTimeNetBean>
{
	public BookTimeRequest(Context context)
	{
		super(context);
	}

	@Override
	protected String getPath()
	{
		return "order/book/time";
	}

	public void setPlace(String cityId, String countyId)
	{
		put("cityId", cityId);
		put("countyId", countyId);
	}
}
