/*
 * Inherits all behavior from ViewerActivity unchanged, as a separately named activity class.
 */
package uk.co.prilatra.android.sp;

public class PortraitViewerActivity extends ViewerActivity {

}
