/*
 * Splits a fixed set of chat expressions into pages of ExpressionBean objects. Two parallel arrays
 * hold each expression's phrase and image name at the same index. getExpressionList maps a page
 * number to a range of those indexes and fills one bean per index. maxPage tells callers how many
 * pages exist.
 */
package com.hm.ztiancloud.utils;

import com.hm.ztiancloud.domains.ExpressionBean;

import java.util.ArrayList;
import java.util.List;

public class ExpressionUtil {

    /**
     * Expressions per page; with 42 usable entries this gives exactly two full pages.
     */
    private static final int pageSize = 21 ;

    /**
     * Entry k pairs with expressionImageNames[k], so both arrays must keep the same order.
     */
    public static final String[] expressionPhrases =
            {
                    "[biao1]"
                    , "^[biao2]^"
                    , "^[biao3]^"
                    , "^[biao4]^"
                    , "^[biao5]^"
                    , "^[biao6]^"
                    , "^[biao7]^"
                    , "^[biao8]^"
                    , "^[biao9]^"
                    , "^[biao10]^"
                    , "^[biao11]^"
                    , "^[biao12]^"
                    , "^[biao13]^"
                    , "^[biao14]^"
                    , "^[biao15]^"
                    , "^[biao16]^"
                    , "^[biao17]^"
                    , "^[biao18]^"
                    , "^[biao19]^"
                    , "^[biao20]^"
                    , "^[biao21]^"
                    , "^[biao22]^"
                    , "^[biao23]^"
                    , "^[biao24]^"
                    , "^[biao25]^"
                    , "^[biao26]^"
                    , "^[biao27]^"
                    , "^[biao28]^"
                    , "^[biao29]^"
                    , "^[biao30]^"
                    , "^[biao31]^"
                    , "^[biao32]^"
                    , "^[biao33]^"
                    , "^[biao34]^"
                    , "^[biao35]^"
                    , "^[biao36]^"
                    , "^[biao37]^"
                    , "^[biao38]^"
                    , "^[biao39]^"
                    , "^[biao40]^"
                    , "^[biao41]^"
                    , "^[biao42]^"    };

    public static final String[] expressionImageNames =
            {
                    "biao1"
                    , "biao2"
                    , "biao3"
                    , "biao4"
                    , "biao5"
                    , "biao6"
                    , "biao7"
                    , "biao8"
                    , "biao9"
                    , "biao10"
                    , "biao11"
                    , "biao12"
                    , "biao13"
                    , "biao14"
                    , "biao15"
                    , "biao16"
                    , "biao17"
                    , "biao18"
                    , "biao19"
                    , "biao20"
                    , "biao21"
                    , "biao22"
                    , "biao23"
                    , "biao24"
                    , "biao25"
                    , "biao26"
                    , "biao27"
                    , "biao28"
                    , "biao29"
                    , "biao30"
                    , "biao31"
                    , "biao32"
                    , "biao33"
                    , "biao34"
                    , "biao35"
                    , "biao36"
                    , "biao37"
                    , "biao38"
                    , "biao39"
                    , "biao40"
                    , "biao41"
                    , "biao42"
            };

    /**
     * Uses the shorter array's length, so an extra entry in one array is ignored instead of
     * indexing past the end of the other.
     */
    private static final int faceCount = expressionPhrases.length < expressionImageNames.length ? expressionPhrases.length : expressionImageNames.length;

    /**
     * Ceiling division: 42 / 21 = 2 with remainder 0 gives 2 pages; 43 entries would give 2 + 1 =
     * 3.
     */
    public static final int maxPage = faceCount / pageSize + (faceCount % pageSize == 0 ? 0 : 1);
    /**
     * The page is zero-based and must lie between 0 and maxPage - 1, otherwise the loop indexes
     * outside the arrays.
     */
    public static List<ExpressionBean> getExpressionList(int page){
        // The last page ends at faceCount because it may be partial; page 0 covers indexes 0 to 20
        // and page 1, the last, covers 21 to 41.
        int pageEnd = page+1 == maxPage ? faceCount : (page+1) * pageSize;
        List<ExpressionBean> newDynamicChatExpressionList = new ArrayList<>();
        for (int k = page * pageSize; k < pageEnd; k++) {
            ExpressionBean dynamicChatExpressionBean = new ExpressionBean();
            dynamicChatExpressionBean.setPhrase(expressionPhrases[k]);
            dynamicChatExpressionBean.setImageName(expressionImageNames[k]);
            dynamicChatExpressionBean.setCategory("2");
            // Sequence holds the global index, so page 1 starts at "21" rather than "0".
            dynamicChatExpressionBean.setSequence(String.valueOf(k));
            newDynamicChatExpressionList.add(dynamicChatExpressionBean);
        }
        return  newDynamicChatExpressionList;

    }
}
