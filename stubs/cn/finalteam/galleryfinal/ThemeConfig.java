/*
 * Stand-in for GalleryFinal's ThemeConfig (cn.finalteam.galleryfinal.ThemeConfig), which no
 * registry here serves: the colour of the gallery's title bar.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static final ThemeConfig CYAN = new ThemeConfig(0xFF00ACC1);

    private final int titleBarColor;

    private ThemeConfig(int titleBarColor) {
        this.titleBarColor = titleBarColor;
    }

    int getTitleBarColor() {
        return titleBarColor;
    }
}
