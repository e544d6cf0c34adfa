/*
 * greenDAO entity for one stored search word, keyed by an auto-increment id.
 */
package com.am.doubo.entity.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * A search word kept by greenDAO (table SEARCH_HISTORY, see SearchHistoryDao).
 */
@Entity
public class SearchHistory {
    @Id(autoincrement = true)
    private Long id;
    @Unique
    private String title;

    public SearchHistory() {
    }

    public SearchHistory(Long id, String title) {
        this.id = id;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
