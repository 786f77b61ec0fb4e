/*
 * Reads and writes the passcode through prefloader under key "pass". Saving also stores "1" under
 * "PasswordSet", and each load caches the value in Password.
 */
package com.prisatec.password.lock.screen;

import android.content.Context;

public class AppPassword_Adapter
{

  public static boolean PasswordSet = false;
  public static String Password;

  public static String LoadPassword(Context ctx)
  {

      Password =   prefloader.LoadPrefString("pass",ctx);
      return Password;
  }

  public static void SavePassword(Context ctx,String Pass)
  {

      prefloader.SavePref("PasswordSet","1",ctx);
      prefloader.SavePref("pass",Pass,ctx);


  }

}
