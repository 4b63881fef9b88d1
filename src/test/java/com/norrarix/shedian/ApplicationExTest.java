/*
 * Checks, under Robolectric, that the running application object has done its process-wide setup.
 * The singleton accessor must return that same object, the cache, update, log and photo folders
 * must exist as directories, the image loader must be initialised and the database must be open.
 */
package com.norrarix.shedian;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 1, its first part: the application sets up its folders, image loader and database. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationExTest {

	@Test
	public void startSetsUpFoldersImageLoaderAndDatabase() {
		ApplicationEx app = (ApplicationEx) RuntimeEnvironment.getApplication();
		assertSame(app, ApplicationEx.getInstance());
		for (String dir : new String[] { AppConfig.IMAGE_CACHE_DIR, AppConfig.UPDATE_APP,
				AppConfig.LOGCAT_DIR, AppConfig.PHOTO_DIR }) {
			// The folder path is the assertion message, so a failure names the folder that is
			// missing.
			assertTrue(dir, new File(dir).isDirectory());
		}
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(app.getmDataBase().isOpen());
	}
}
