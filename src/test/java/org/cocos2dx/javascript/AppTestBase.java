/*
 * Base class for the activity tests. Before each test it resets AppActivity's static video times,
 * its banner-closed flag and its scheduler. Those fields are static, so what one test leaves in
 * them would otherwise affect the next test. The scheduler is replaced by a proxy that records
 * calls instead of running them. The helpers read the log by tag and get or set private fields
 * through reflection.
 */
package org.cocos2dx.javascript;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/** Launches AppActivity as Android does and reads what reached the stand-ins. */
public abstract class AppTestBase {
    /** The arguments of each schedule(task, delay, unit) call, run by hand instead of a clock. */
    protected final List<Object[]> scheduled = new ArrayList<>();

    @Before
    public void resetStaticState() throws Exception {
        setStatic("mRewardVideoTime", 0L);
        setStatic("mFullVideoTime", 0L);
        setStatic("isCloseBanner", false);
        // The proxy answers every method of the interface the same way: it stores the argument
        // array and returns null. A schedule call therefore runs nothing and hands back no future.
        setStatic("scheduledExecutorService", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ScheduledExecutorService.class}, (proxy, method, args) -> {
                    scheduled.add(args);
                    return null;
                }));
    }

    protected static ActivityController<AppActivity> launch() {
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    protected static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * getDeclaredField looks only at the exact class of the target, not its superclasses, so the
     * field must be declared there, as the listener field is in ECAd.
     */
    protected static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    protected static void setStatic(String name, Object value) throws Exception {
        Field field = AppActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        // A null target is what Field.set takes for a static field.
        field.set(null, value);
    }
}
