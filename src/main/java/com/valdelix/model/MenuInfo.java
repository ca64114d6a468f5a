package com.valdelix.model;

/**
 * A row of MenuAdapter: a section title, or an item with an icon, a description and either a
 * right icon or a checkbox.
 */
public class MenuInfo {
    // Drawable ids; 0 means no icon (left) or the default arrow (right).
    private final int icon;
    /**
     * Unlike icon, this can change after construction through setIconRight.
     */
    private int iconRight;
    private final String title;
    /**
     * This can be replaced after construction through setDescription.
     */
    private String description;
    /**
     * True for a section title row rather than an item.
     */
    private final boolean isTitle;
    // The icon is tinted with the app's main colour instead of black.
    private final boolean iconAppColor;
    // The row is the current choice, so it is shown but can't be tapped.
    private boolean selected;
    /**
     * isCheckbox fixes the kind of row, while isChecked is the box's state and can change.
     */
    private final boolean isCheckbox;
    private boolean isChecked;

    /**
     * There is no right icon: iconRight is 0, so the default arrow shows.
     */
    public MenuInfo(int icon, String title, String description, boolean isTitle, boolean iconAppColor, boolean isCheckbox, boolean isChecked) {
        this(icon, 0, title, description, isTitle, iconAppColor, isCheckbox, isChecked);
    }

    /**
     * selected is not a parameter and always starts false.
     */
    public MenuInfo(int icon, int iconRight, String title, String description, boolean isTitle, boolean iconAppColor, boolean isCheckbox, boolean isChecked) {
        this.icon = icon;
        this.iconRight = iconRight;
        this.title = title;
        this.description = description;
        this.isTitle = isTitle;
        this.iconAppColor = iconAppColor;
        this.isCheckbox = isCheckbox;
        this.isChecked = isChecked;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconRight() {
        return iconRight;
    }

    public void setIconRight(int iconRight) {
        this.iconRight = iconRight;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public boolean getIconAppColor() {
        return iconAppColor;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isCheckbox() {
        return isCheckbox;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
