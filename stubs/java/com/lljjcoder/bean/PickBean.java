// Stand-in for the lljjcoder picker library: one choice of the single-choice picker (name, content, id).
package com.lljjcoder.bean;

public class PickBean {
    private String name;
    private String content;
    private long id;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
}
