/*
 * Describes one classification field: its kind id, name, type, identifier, a required flag, a
 * maximum length, a select string and an optional image. Values are stored exactly as given;
 * nothing here parses maxlength or select, or enforces required.
 */
package com.talrotor.forum.entity.forum;


public class ClassifyInfoEntity {
    private ImageData image;
    private int kindid;
    /**
     * maxlength is a String, so any numeric comparison must parse it first and handle a null or
     * non-numeric value.
     */
    private String maxlength;
    private String name;
    /**
     * required is an int flag rather than a boolean and reads 0 when unset.
     */
    private int required;
    /**
     * select is kept as one raw String, and no splitting into options happens in this class.
     */
    private String select;
    /**
     * type is a String, unlike the int type fields of the attachment entities, so compare it with
     * equals.
     */
    private String type;
    private String identifier;

    public ImageData getImage() {
        return image;
    }

    public void setImage(ImageData image) {
        this.image = image;
    }

    public int getKindid() {
        return kindid;
    }

    public void setKindid(int kindid) {
        this.kindid = kindid;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Holds this field's image size and URL. image stays null when not set, so check it before
     * reading width or height.
     */
    public static class ImageData {
        private int height;
        private String url;
        private int width;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

    }

}
