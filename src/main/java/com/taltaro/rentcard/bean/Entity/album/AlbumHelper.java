/*
 * Singleton holding two boolean flags named for a photo activity and a folder activity. Callers
 * set and read them through the accessors, and resetHelper clears both.
 */
package com.taltaro.rentcard.bean.Entity.album;

public class AlbumHelper {

    private AlbumHelper(){

    }
    /**
     * Created once when the class loads, and the constructor is private, so getInstance returns
     * this same object on every call.
     */
    private static AlbumHelper albumHelper= new AlbumHelper();
    public static AlbumHelper getInstance(){
        return albumHelper;
    }
    private boolean finishPhotoActivity =false;

    private  boolean finishFolderActivity =false;

    public boolean isFinishPhotoActivity() {
        return finishPhotoActivity;
    }

    public void setFinishPhotoActivity(boolean finishPhotoActivity) {
        this.finishPhotoActivity = finishPhotoActivity;
    }

    public boolean isFinishFolderActivity() {
        return finishFolderActivity;
    }

    public void setFinishFolderActivity(boolean finishFolderActivity) {
        this.finishFolderActivity = finishFolderActivity;
    }

    /**
     * Puts both flags back to their starting value of false, the folder flag first and then the
     * photo flag.
     */
    public void resetHelper(){
        setFinishFolderActivity(false);
        setFinishPhotoActivity(false);
    }

}
