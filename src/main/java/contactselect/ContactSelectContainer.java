package contactselect;

import android.os.Bundle;
import android.view.View;

import com.baidu.duer.superapp.business.phonecall.container.ContactData;
import com.baidu.duer.superapp.business.phonecall.devicemodule.phonecall.message.ContactInfo;
import com.baidu.duer.superapp.business.phonecall.view.ContactSelectView;

import home.list.DialogContainer;

/**
 * The "phonecall.contact_select" container (type id 3000) that PhoneCallManager adds to a dialog host when a voice call
 * names several contacts: it shows the ContactData's contacts in a ContactSelectView (half screen unless the data says
 * full screen, the hint when the data asks for it) and tells its listener the number picked, or that the selection was
 * closed.
 */
public class ContactSelectContainer extends DialogContainer {

    public interface Listener {
        void onNumberSelected(ContactInfo.NumberInfo numberInfo);

        void onCancel();
    }

    public Listener listener;
    public ContactSelectView contactSelectView;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(Bundle savedInstanceState) {
        ContactData data = mInfo != null && mInfo.getData() instanceof ContactData ? (ContactData) mInfo.getData() : null;
        contactSelectView = new ContactSelectView(getContext(), data == null ? null : data.getContactInfos(),
                data == null || !data.isFullScreen);
        contactSelectView.setHintVisibility(data != null && data.isShowHint() ? View.VISIBLE : View.GONE);
        contactSelectView.setOnClickListener(new ContactSelectView.SelectListener() {
            @Override
            public void onDestroyView() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onContactPicked(ContactInfo.NumberInfo item) {
                if (listener != null) {
                    listener.onNumberSelected(item);
                }
            }
        });
        return contactSelectView;
    }

    @Override
    public View getRootView() {
        return contactSelectView;
    }
}
