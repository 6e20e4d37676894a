package com.baidu.duer.superapp.device.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.device.tws.setting.quickoperation.model.QuickOperationModel;
import com.baidu.duer.superapp.device.tws.setting.quickoperation.viewmodel.TwsProQuickOperationViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A quick-operation row shows the action its view model's live data now holds for the row's gesture.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceQuickOperationItemBindingTest {

    @Test
    public void newLiveDataValueIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        ConstraintLayout root = new ConstraintLayout(app);
        TextView valueText = new TextView(app);
        DeviceQuickOperationItemBindingImpl binding = new DeviceQuickOperationItemBindingImpl(null, root,
                new Object[]{root, new TextView(app), valueText, new ImageView(app)});
        binding.setLifecycleOwner(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        TwsProQuickOperationViewModel viewModel = new TwsProQuickOperationViewModel();
        binding.setType(5);   // hold the left earbud
        binding.setViewModel(viewModel);
        binding.executePendingBindings();
        assertEquals("", valueText.getText().toString());

        QuickOperationModel model = new QuickOperationModel();
        model.getMap().put(5, 106);
        viewModel.getQuickOperationLiveData().setValue(model);
        binding.executePendingBindings();
        assertEquals("噪声控制", valueText.getText().toString());
    }
}
