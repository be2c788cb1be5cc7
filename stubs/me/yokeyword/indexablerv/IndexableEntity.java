/** Stand-in for indexablerv's IndexableEntity (not served): an item of an indexed list, giving the text it is indexed by and taking the pinyin computed from it. */
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexByField);

    void setFieldPinyinIndexBy(String pinyin);
}
