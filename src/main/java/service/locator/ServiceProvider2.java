/*
 * Lazily creates a ServiceApi on the first getService call and returns that same instance on later
 * calls; createService builds a DefaultServiceApi.
 */
package service.locator;

import androidx.annotation.NonNull;

import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;

import serviceapi.ServiceApi;

import serviceimpl.DefaultServiceApi;

/**
 * <p> service api </p>
 *
 *
 */
@Autowired
public class ServiceProvider2 {

    /**
     * If this field is set before the first getService call, getService returns it without calling
     * createService.
     */
    public ServiceApi service;

    @NonNull
    public ServiceApi getService() {
        if (service == null) {
            service = createService();
        }
        return service;
    }

    @Inject(force = false)
    public ServiceApi createService() {
        return new DefaultServiceApi();
    }
}
