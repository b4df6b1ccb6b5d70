package com.jalnevan.launcher;

/**
 * The svc_startatboot module: nothing registers or starts it; main_2 runs its process globals.
 */
public class svc_startatboot {
    public static String _sme = "";

public static String  _process_globals() throws Exception{
_sme = "svc_startatboot";
return "";
}
}
