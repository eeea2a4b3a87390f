package unnamed;

import com.tencent.wework.common.utils.WwUtil;

import android.app.Activity;

/** Picks a link: its screen takes the page's address, cover image, title and description. */
public class GetPicFromTakePhotoBinding extends BuilderDataBinding<SingleWebPack, SingleWebPack> {
    public GetPicFromTakePhotoBinding() {
        setTitle(WwUtil.getString(R.string.kfLinkPickerTitle));
    }

    @Override
    protected Class<? extends Activity> screen() {
        return LinkPickerActivity.class;
    }

    @Override
    protected SingleWebPack toResult(SingleWebPack item) {
        return item;
    }
}
