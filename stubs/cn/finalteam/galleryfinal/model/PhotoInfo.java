/*
 * Stand-in for GalleryFinal's picked photo (cn.finalteam.galleryfinal.model.PhotoInfo), which no
 * registry here serves: the photo's id and the path of its file.
 */
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {

    private final int photoId;
    private final String photoPath;

    public PhotoInfo(int photoId, String photoPath) {
        this.photoId = photoId;
        this.photoPath = photoPath;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
