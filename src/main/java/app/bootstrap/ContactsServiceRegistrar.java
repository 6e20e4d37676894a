/*
 * Registers ContactProviderService and ContactsProvider with Skeleton, each bound to an
 * implementation named by a class-name string, so renaming either implementation class needs a
 * matching edit here.
 */
package app.bootstrap;

import app.contacts.ContactsProvider;
import app.contacts.service.ContactProviderService;
import app.service.ServiceInitializer;
import com.baidu.android.skeleton.Skeleton;

public final class ContactsServiceRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerService(ContactProviderService.class, "com.baidu.duer.superapp.contacts.service.ContactProviderImpl");
        Skeleton.getInstance().registerService(ContactsProvider.class, "com.baidu.duer.superapp.contacts.ContactsProviderImpl");

    }
}
