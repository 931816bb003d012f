/*
 * Gson mapping of named question groups, each group holding yes/no questions with advice texts and
 * an image reference. getQuestions finds a group by name, and the group then hands out questions
 * by position, stamping each with its group name.
 */
package fr.allano.bwifi.model.optimization;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomQuestions {

    public class Questions
    {
        @SerializedName("name")
        public String name;
        @SerializedName("questions")
        public List<Question> list;

        /**
         * Returns the list element itself after writing the group name into it, so the change
         * persists in the shared list; the index must be in range.
         */
        public Question getItem(int index)
        {
            Question item = list.get(index);
            item.name = name;
            return item;
        }

        public int count()
        {
            return this.list.size();
        }

        @Override
        public String toString()
        {
            return "{\"name\" : \"" + name + "\", \"questions\" : \"" + list + "\"}";
        }

        /**
         * Uses Question's inherited equals, which compares identity, and returns 0 both for a
         * match at the first position and for no match or a null list.
         */
        public int getIndex(Question data)
        {
            if(list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Question item = list.get(i);
                    if(item.equals(data)) {
                        return i;
                    }
                }
            }
            return 0;
        }
    }

    public class Question
    {
        @SerializedName("question")
        public String question;

        @SerializedName("advice_yes")
        public String adviceYes;

        @SerializedName("advice_no")
        public String adviceNo;

        @SerializedName("advice_img")
        public String advice_img;

        /**
         * No JSON key; getItem fills this from the enclosing group.
         */
        public String name;

        /**
         * Null until set, since it is a boxed Boolean with no default, unlike enabledAdvice.
         */
        public Boolean enabledAnswer;

        public Boolean enabledAdvice = true;

        @Override
        public String toString()
        {
            return "{\"question\" : \"" + question + "\", \"adviceYes\" : \"" + adviceYes + "\", \"adviceNo\" : \"" + adviceNo + "\", \"enabledAnswer\" : \"" + enabledAnswer + "\", \"enabledAdvice\" : \"" + enabledAdvice + "\"}";
        }
    }

    @SerializedName("list")
    public List<Questions> list;

    @Override
    public String toString()
    {
        return "{\"list\" : \"" + list + "\"}";
    }

    /**
     * Linear search returning the first group whose name equals type, or null when nothing matches
     * or list is null; every group name must be non-null.
     */
    public Questions getQuestions(String type)
    {
        if(list != null) {
            for (Questions elm : list) {
                if (elm.name.equals(type)) {
                    return elm;
                }
            }
        }
        return null;
    }

}
