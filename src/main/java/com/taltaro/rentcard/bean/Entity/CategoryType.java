/*
 * Serializable category record with an id, a name and two image ids; the fields are public and
 * also reachable through plain getters and setters, which neither check nor convert values.
 */
package com.taltaro.rentcard.bean.Entity;

import java.io.Serializable;

public class CategoryType implements Serializable
{
    public int id;

    public String name;

    public int default_image_id;

    public int select_image_id;

    /**
     * Leaves id and both image ids at 0 and name at null.
     */
    public CategoryType()
    {
    }

    /**
     * Assigns the four arguments to the fields in the order given.
     */
    public CategoryType(int id, String name, int default_image_id, int select_image_id)
    {
        this.id = id;
        this.name = name;
        this.default_image_id = default_image_id;
        this.select_image_id = select_image_id;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getDefault_image_id()
    {
        return default_image_id;
    }

    public void setDefault_image_id(int default_image_id)
    {
        this.default_image_id = default_image_id;
    }

    public int getSelect_image_id()
    {
        return select_image_id;
    }

    public void setSelect_image_id(int select_image_id)
    {
        this.select_image_id = select_image_id;
    }
}
