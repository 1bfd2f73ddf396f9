/*
 * Carries a file's duration, path and videoId across Android Parcels. writeToParcel writes an int,
 * a string and a long, and the Parcel constructor reads them back in that same order. Adding a
 * field therefore means changing both methods in step.
 */
package com.talrotor.forum.entity.photo;

import android.os.Parcel;
import android.os.Parcelable;

public class FileEntity implements Parcelable {
    private int duration;
    private String path;
    private long videoId;

    public FileEntity() {
    }

    /**
     * Protected, so outside code rebuilds instances from a Parcel only through CREATOR.
     */
    protected FileEntity(Parcel in) {
        duration = in.readInt();
        path = in.readString();
        videoId = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field to rebuild FileEntity objects and arrays from a
     * Parcel.
     */
    public static final Creator<FileEntity> CREATOR = new Creator<FileEntity>() {
        @Override
        public FileEntity createFromParcel(Parcel in) {
            return new FileEntity(in);
        }

        @Override
        public FileEntity[] newArray(int size) {
            return new FileEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(duration);
        dest.writeString(path);
        dest.writeLong(videoId);
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

}
