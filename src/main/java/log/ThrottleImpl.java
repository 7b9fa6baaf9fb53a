package log;

import app.config.AppConfig;
import text.Strings;

public class ThrottleImpl implements Throttle {
    private int count = 0;
    private int index = 0;
    private final int[] thresholds = new int[]{};
    private static byte[] MESSAGE = Strings.decode("");

    @Override
    public Throttle forClass(Class<?> clazz) {
        return this;
    }

    @Override
    public void tick(long value) {
        checkThreshold();
    }

    // Once the call count passes the current threshold it is reset; in debug mode the
    // next threshold is selected and the message is printed. With no thresholds nothing happens.
    private void checkThreshold() {
        if (thresholds.length > 0 && count++ > thresholds[index]) {
            if (AppConfig.isDebugEnabled()) {
                if (index < thresholds.length - 1)
                    index++;
                System.out.println(new String(MESSAGE));
            }
            count = 0;
        }
    }
}
