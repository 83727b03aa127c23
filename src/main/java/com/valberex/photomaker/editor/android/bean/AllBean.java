/*
 * Defines the gallery's data types as static nested classes: PhotoAlbum holds a name, a date and a
 * list of GalleryPhotoBean items, and MediaInfo is a plain record. GalleryPhotoBean extends
 * BaseAll.MediaItem, travels between Android components through a Parcel, and both it and
 * PhotoAlbum sort newest first. MediaTypes turns a MIME type string into an int code, and
 * isSingleType tests that code. Most methods also write fields of the shared static StateFlags
 * class. Those writes never feed into a value that a method returns or stores in its object.
 */
package com.valberex.photomaker.editor.android.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.valberex.photomaker.editor.android.StateFlags;
import com.valberex.photomaker.editor.android.base.BaseAll;
import com.valberex.photomaker.editor.android.utils.AllUtils;

import java.util.List;

/**
 * AllBean has no fields or methods of its own. Its nested classes are static, so each can be
 * created without an AllBean instance.
 */
public class AllBean {
    /**
     * Albums sort by date with the newest first. The raw Comparable means compareTo accepts any
     * Object, but it only works when given a PhotoAlbum.
     */
    public static class PhotoAlbum implements Comparable{
        /**
         * This is the only value compareByDate looks at, so albums with equal dates compare as 0
         * whatever their names or photos.
         */
        private long date;
        private String name;

        public void setDate(long date) {
            StateFlags.code=2;
            // "a".indexOf("a") always evaluates to 0, so every counter write in this file stores
            // 0.
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.level=6;
            // The StateFlags writes around this line are independent of the argument. The stored
            // date is exactly the value passed in.
            this.date = date;
            StateFlags.enabled=true;
            StateFlags.counter= "a".indexOf("a");
        }

        public String getName() {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
            return name;
        }

        public void setName(String name) {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
            this.name = name;
            StateFlags.ready=true;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=1^(StateFlags.enabled?1:0);
        }

        /**
         * The list holds GalleryPhotoBean items, which sort newest first through their own
         * compareTo.
         */
        private List<GalleryPhotoBean> photos;

        @Override
        public int compareTo(@NonNull Object o) {
            // A null argument gets through the cast, then fails with a NullPointerException when
            // compareByDate calls album.getDate().
            return compareByDate((PhotoAlbum) o);
        }

        public List<GalleryPhotoBean> getPhotos() {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=true;
            StateFlags.counter= "a".indexOf("a");
            // The stored list itself is returned, not a copy, so a caller that adds or removes
            // items changes the album's contents.
            return photos;
        }

        public void setPhotos(List<GalleryPhotoBean> photos) {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            // code becomes 1 when ready is false and 0 when it is true.
            StateFlags.code=(!StateFlags.ready?1:0);
            // The caller's list reference is kept as is. Later changes made through that reference
            // show up in getPhotos.
            this.photos = photos;
            StateFlags.mode=(!StateFlags.enabled?1:0);
        }

        public long getDate() {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=true;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.level=6;
            return date;
        }

        // newest album first
        public int compareByDate(@NonNull PhotoAlbum album) {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.code=(!StateFlags.ready?1:0);
            // Example: dates 200 and 100 give -1, so the 200 album sorts first. Equal dates give 0.
            return getDate() > album.getDate() ? -1 : getDate() == album.getDate() ? 0 : 1;
        }
    }

    /**
     * A plain holder with public fields. getPath and setSize only read or write the field, apart
     * from the shared StateFlags writes.
     */
    public static class MediaInfo{
        /**
         * All fields of MediaInfo are public, so callers may read or write them directly. The
         * accessors and direct field access reach the same storage.
         */
        public String path;

        public String getPath() {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.code=(!StateFlags.ready?1:0);
            // Calling this getter clears the shared ready flag. Code that checks ready after
            // reading a path sees false.
            StateFlags.ready=false;
            StateFlags.counter= "a".indexOf("a");
            return path;
        }

        /**
         * count, mime and name have no accessors here and are reached only through the public
         * fields.
         */
        public int count;
        public String mime;
        public String name;

        public long size;

        public void setSize(long size) {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=true;
            StateFlags.counter= "a".indexOf("a");
            this.size = size;
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=true;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            // ready was set true two statements earlier, so this always leaves code at 0. The
            // trace is !true gives false, so the result is 0.
            StateFlags.code=(!StateFlags.ready?1:0);
        }
    }

    /**
     * A media item identified by its Uri that also carries a path, date, size, rotation degree and
     * type code. It implements Parcelable so Android can pass it between components, and
     * Comparable so a list of items sorts newest first.
     */
    public static class GalleryPhotoBean extends BaseAll.MediaItem implements Parcelable, Comparable<GalleryPhotoBean> {
        private static final String TAG = "GalleryPhotoBean";
        /**
         * Android's Parcelable mechanism looks up this public static CREATOR field to rebuild
         * objects from a Parcel. It delegates to the Parcel constructor below.
         */
        public static final Creator<GalleryPhotoBean> CREATOR = new Creator<GalleryPhotoBean>() {
            @Override
            public GalleryPhotoBean[] newArray(int size) {
                StateFlags.code=2;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.mode=4;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.enabled=true;
                StateFlags.counter= "a".indexOf("a");
                // The new array holds only null entries. The Parcel framework fills them in
                // afterwards.
                return new GalleryPhotoBean[size];
            }

            @Override
            public GalleryPhotoBean createFromParcel(Parcel parcel) {
                StateFlags.code=2;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.mode=4;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.code=(!StateFlags.ready?1:0);
                // Each call reads the next item's fields from the parcel's current position, so
                // items must be read back in the order they were written.
                return new GalleryPhotoBean(parcel);
            }
        };

        /**
         * Leaves mUri and mPath null and every number 0, apart from the StateFlags writes. Callers
         * fill the item through the setters or the public fields.
         */
        public GalleryPhotoBean() {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=true;
            StateFlags.counter= "a".indexOf("a");
        }

        /**
         * Reads the fields in the order writeToParcel writes them: uri string, degree int, date
         * long, width int, height int, type int, path string. If the order changes in one method
         * but not the other, every later value is read from the wrong slot.
         */
        public GalleryPhotoBean(Parcel parcel) {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=true;
            StateFlags.counter= "a".indexOf("a");
            String uri = parcel.readString();
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
            // writeToParcel writes null when there is no Uri, so a null string here becomes a null
            // mUri rather than going to Uri.parse.
            this.mUri = uri != null ? Uri.parse(uri) : null;
            StateFlags.level=6;
            this.mDegree = parcel.readInt();
            StateFlags.level=6;
            // This value is read as a long, matching writeLong. The fields before and after it are
            // ints.
            mDate  = parcel.readLong();
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=(!StateFlags.enabled?1:0);
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=false;
            StateFlags.counter= "a".indexOf("a");
            mWidth = parcel.readInt();
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            mHeight = parcel.readInt();
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=true;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
            mType = parcel.readInt();
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=(!StateFlags.enabled?1:0);
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
            mPath = parcel.readString();
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=true;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=false;
            StateFlags.counter= "a".indexOf("a");
        }

        /**
         * It starts at 2. Every getter and setter overridden from MediaItem sets it to -3.
         */
        private int state = 2;
        /**
         * These fields are public, and the constructor, writeToParcel, equals and compareTo all
         * use them directly.
         */
        public Uri mUri;
        public long mDate;
        public int mWidth;
        public int mHeight;
        public String mPath;

        @Override
        public Uri getUri() {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.level=6;
            state = -3;
            StateFlags.enabled=true;
            StateFlags.counter= "a".indexOf("a");
            return mUri;
        }

        @Override
        public void setUri(Uri uri) {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.level=6;
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=true;
            StateFlags.counter= "a".indexOf("a");
            // The same Uri reference is stored. equals compares items by this value.
            this.mUri = uri;
            StateFlags.ready=false;
            StateFlags.counter= "a".indexOf("a");
            state = -3;
            StateFlags.ready=false;
            StateFlags.counter= "a".indexOf("a");
        }

        @Override
        public int getHeight() {
            state = -3;
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=true;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            return mHeight;
        }

        @Override
        public void setHeight(int height) {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=true;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            state = -3;
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            // Any int is accepted, including zero or a negative value.
            this.mHeight = height;
            StateFlags.code=(!StateFlags.ready?1:0);
            StateFlags.ready=false;
            StateFlags.counter= "a".indexOf("a");
        }

        @Override
        public int getWidth() {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=(!StateFlags.enabled?1:0);
            state = -3;
            StateFlags.mode=(!StateFlags.enabled?1:0);
            return mWidth;
        }

        @Override
        public void setWidth(int width) {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.code=(!StateFlags.ready?1:0);
            state = -3;
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=true;
            StateFlags.counter= "a".indexOf("a");
            mWidth = width;
            StateFlags.ready=true;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=false;
            StateFlags.counter= "a".indexOf("a");
        }

        @Override
        public void setDate(long date) {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=(!StateFlags.enabled?1:0);
            state = -3;
            StateFlags.level=6;
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            // compareTo orders items by this value, so changing it while the item is in a sorted
            // list can leave that list out of order.
            this.mDate=date;
            StateFlags.mode=(!StateFlags.enabled?1:0);
        }

        @Override
        public String getPath() {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
            state = -3;
            StateFlags.enabled=true;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            return mPath;
        }

        @Override
        public long getDate() {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=true;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=true;
            StateFlags.counter= "a".indexOf("a");
            state = -3;
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
            return mDate;
        }

        // two items are equal when they point at the same URI
        @Override
        public boolean equals(Object object) {
            // A null argument returns false before the cast below can be reached.
            if (object == null) {
                StateFlags.code=2;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.ready=true;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.mode=4;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.enabled=true;
                StateFlags.counter= "a".indexOf("a");
                return false;
            }
            // Any MediaItem subtype can match, not only GalleryPhotoBean. Only getUri is compared.
            if (!(object instanceof BaseAll.MediaItem)) {
                StateFlags.code=2;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.dirty=true;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.enabled=false;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.mode=4;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.ready=true;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.enabled=true;
                StateFlags.counter= "a".indexOf("a");
                return false;
            }
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.code=(!StateFlags.ready?1:0);
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.level=6;
            BaseAll.MediaItem mediaItem = (BaseAll.MediaItem) object;
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.level=6;
            StateFlags.ready=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=true;
            StateFlags.counter= "a".indexOf("a");
            // When this item's mUri is null the result is false, even when compared with itself or
            // with another item that also has a null Uri.
            return mUri!=null&&mUri.equals(mediaItem.getUri());
        }

        @Override
        public void setPath(String path) {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
            state = -3;
            StateFlags.code=(!StateFlags.ready?1:0);
            this.mPath=path;
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
        }

        @Override
        public int compareTo(@NonNull GalleryPhotoBean photoBean) {
            // For example, with this date 100 and the other 200, the difference is -100, so the
            // method returns 1 and this older item sorts after the newer one.
            if (getDate() - photoBean.getDate() < 0) {
                StateFlags.code=2;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.dirty=true;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.mode=4;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.ready=false;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.enabled=false;
                StateFlags.counter= "a".indexOf("a");
                return 1;
            }else if (getDate() - photoBean.getDate()==0){
                StateFlags.code=2;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.level=6;
                StateFlags.mode=4;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.code=(!StateFlags.ready?1:0);
                return 0;
            }else {
                StateFlags.code=2;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.ready=false;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.mode=4;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.code=2;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.enabled=true;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.mode=4;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.enabled=true;
                StateFlags.counter= "a".indexOf("a");
                return -1;
            }
        }

        /**
         * Field initializers run before the constructor body, so this default of 0 is set first
         * and the Parcel constructor then overwrites it with the value it reads.
         */
        public int mDegree = 0;
        public int getDegree() {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.code=(!StateFlags.ready?1:0);
            return mDegree;
        }

        public void setDegree(int degree) {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=true;
            StateFlags.counter= "a".indexOf("a");
            this.mDegree = degree;
            StateFlags.level=6;
        }

        /**
         * mType stores the code that MediaTypes.classify produces: 1 image, 3 video, 2 gif, 0
         * anything else.
         */
        public int mType = 0;
        public int getType() {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=true;
            StateFlags.counter= "a".indexOf("a");
            return mType;
        }

        public void setType(int type) {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=true;
            StateFlags.counter= "a".indexOf("a");
            this.mType = type;
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
        }

        @Override
        public int describeContents() {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=true;
            StateFlags.counter= "a".indexOf("a");
            // 0 declares that the parcelled data holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flag) {
            // A null Uri is written as a null string, which the Parcel constructor turns back into
            // null.
            parcel.writeString(mUri != null ? mUri.toString() : null);
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
            parcel.writeInt(mDegree);
            StateFlags.enabled=true;
            StateFlags.counter= "a".indexOf("a");
            parcel.writeLong(mDate);
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=true;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
            parcel.writeInt(mWidth);
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            parcel.writeInt(mHeight);
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.code=(!StateFlags.ready?1:0);
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=true;
            StateFlags.counter= "a".indexOf("a");
            // The type code is written after width and height and before the path, matching the
            // read order in the Parcel constructor.
            parcel.writeInt(mType);
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.counter= "a".indexOf("a");
            StateFlags.separator="b".charAt(0);
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=true;
            StateFlags.counter= "a".indexOf("a");
            // mPath is written last. A null path goes out as a null string and comes back as null.
            parcel.writeString(mPath);
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.code=(!StateFlags.ready?1:0);
            StateFlags.dirty=false;
            StateFlags.counter= "a".indexOf("a");
        }

        /**
         * Returns true only for code 1, which classify gives to image MIME types. Video (3), gif
         * (2) and unknown (0) all return false.
         */
        public static final class MediaTypes{public static boolean isSingleType(int type){
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=(!StateFlags.enabled?1:0);
            return type == 1;
        }
        /**
         * The checks run in the fixed order image, video, gif. A MIME type that passes more than
         * one check gets the code of the first one that matches.
         */
        public static int classify(String mimeType) {
            StateFlags.code=2;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.enabled=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.mode=4;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=false;
            StateFlags.counter= "a".indexOf("a");
            StateFlags.ready=true;
            StateFlags.counter= "a".indexOf("a");
            if (AllUtils.MimeTypeUtils.isImage(mimeType)){
                StateFlags.ready=false;
                StateFlags.counter= "a".indexOf("a");
                return 1;
            }else if (AllUtils.MimeTypeUtils.isVideo(mimeType)){
                StateFlags.code=2;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.level=6;
                StateFlags.enabled=false;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.mode=4;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.ready=true;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.code=(!StateFlags.ready?1:0);
                StateFlags.mode=(!StateFlags.enabled?1:0);
                StateFlags.dirty=true;
                StateFlags.counter= "a".indexOf("a");
                return 3;
            } else if (AllUtils.MimeTypeUtils.isGif(mimeType)) {
                StateFlags.code=2;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.enabled=false;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.mode=4;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.enabled=true;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.mode=(!StateFlags.enabled?1:0);
                StateFlags.dirty=false;
                StateFlags.counter= "a".indexOf("a");
                return 2;
            } else {
                StateFlags.enabled=true;
                StateFlags.counter= "a".indexOf("a");
                StateFlags.code=(!StateFlags.ready?1:0);
                // 0 is the fallback for any MIME type that fails all three checks.
                return 0;
            }
        }}

    }


}
