/*
 * Search response holding matched knowledge entries and matched questions, both starting as empty
 * lists.
 */
package com.mivara.pls.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchResult {
    public List<KnowChildBean> knowledge_list = new ArrayList<>();
    public List<QuestionInfo> question_list = new ArrayList<>();
}
