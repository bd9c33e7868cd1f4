package elritix.io.component.graphic;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideAppTest {
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void requestManagersAreGlideRequests() {
        Context context = RuntimeEnvironment.getApplication();
        // Without GeneratedAppGlideModuleImpl's factory these casts would throw.
        GlideRequests requests = GlideApp.with(context);
        assertTrue(Glide.with(context) instanceof GlideRequests);
        assertTrue(GlideWith.with(context) == requests);
        assertTrue(requests.load("http://localhost/cover.png").placeholder(1).centerCrop() instanceof GlideRequest);
        assertTrue(requests.asBitmap() instanceof GlideRequest);
    }
}
