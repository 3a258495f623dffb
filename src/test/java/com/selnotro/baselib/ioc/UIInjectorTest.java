package com.selnotro.baselib.ioc;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrimex.cmp.R;
import com.selnotro.anotation.view.InjectContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L1: a layout class names its layout; its View fields get the views of the same id name. */
@RunWith(RobolectricTestRunner.class)
public class UIInjectorTest {

	@InjectContentView(id = R.layout.dialog_qr_code)
	static class QrPanel extends LinearLayout {
		View id_sava;
		QrPanel(Context context) { super(context); }
	}

	@Test
	public void layoutIsInflatedAndFieldsInjectedByIdName() {
		QrPanel panel = new QrPanel(RuntimeEnvironment.getApplication());
		UIInjector.injectView(panel);
		assertNotNull(panel.id_sava);
		assertSame(panel.findViewById(R.id.id_sava), panel.id_sava);
	}
}
