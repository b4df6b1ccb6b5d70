package com.jalnevan.launcher;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Test
	public void probe() throws Exception {
		ShadowLog.stream = System.out; mod_log._level = 0;
		Host host = new Host().grantAll(); host.used(host.app.getPackageName()); host.start();
		System.out.println(host.describe(host.current()));
		cls_permissions pp=((main_2)host.current())._permissions; System.out.println("ACC "+pp._hasaccessibility()+" bat "+pp._hasbatteryoptimizationdisabled()+" inst "+pp._hascanrequestpackageinstalls()+" draw "+pp._hasdrawoverpermission()+" rt "+pp._hasruntimepermissions()+" us "+pp._hasusagestatspermission()); System.out.println("FOREIGN " + host.foreign + " state=" + starter._appsettings._mystate + " perms=" + ((main_2)host.current())._permissions._hasallpermissions()+" skip="+main_2._skipprocessing);
	}
}
