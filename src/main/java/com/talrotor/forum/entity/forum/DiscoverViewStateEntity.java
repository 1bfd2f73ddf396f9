/*
 * Persists a saved view position, a scroll offset and a page number together with a url, as rows
 * of a local greenDAO table. Adding, removing or retyping a field changes the generated table
 * columns.
 */
package com.talrotor.forum.entity.forum;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DiscoverViewStateEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * With autoincrement, id must stay a boxed Long and be null on insert so that greenDAO assigns
     * the next row id.
     */
    @Id(autoincrement = true)
    private Long id;
    private int scrollY;
    private int page;
    private String url;

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
