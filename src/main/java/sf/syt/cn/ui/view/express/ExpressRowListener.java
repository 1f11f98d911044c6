package sf.syt.cn.ui.view.express;

import sf.syt.cn.ui.view.express.ExpressRowView.RowActionEnum;

/**
 * Told which row of the send-express form was tapped (sender, receiver or parcel info).
 */
public interface ExpressRowListener {

    void onRowAction(RowActionEnum action);
}
