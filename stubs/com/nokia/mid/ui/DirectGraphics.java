// Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: the one call Woof
// makes. manipulation 0 draws the image as it is, 8192 (FLIP_HORIZONTAL) mirrors it.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
