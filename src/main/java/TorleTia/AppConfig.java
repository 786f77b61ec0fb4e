package TorleTia;

public class AppConfig
{


    /**
     * Static and not final, so any code can replace this message at runtime.
     */
    public static String LockscreenNotificationMessage="Lockscreen working";
}
