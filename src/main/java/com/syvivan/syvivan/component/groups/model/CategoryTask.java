package com.syvivan.syvivan.component.groups.model;

/**
 * A task category offered by the filter. Id -1 marks a placeholder row that the list drops.
 */
public class CategoryTask {

    private int id;
    private String name;

    public CategoryTask() {
    }

    public CategoryTask(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
