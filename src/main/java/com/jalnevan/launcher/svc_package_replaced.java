package com.jalnevan.launcher;

/**
 * The svc_package_replaced module: nothing registers or starts it; main_2 runs its process globals.
 */
public class svc_package_replaced {
    public static String _sme = "";

public static String  _process_globals() throws Exception{
_sme = "svc_package_replaced";
return "";
}
}
