/*
 * Declares only public static final int arrays of resource ids and no methods, so the class has no
 * behaviour and no fields other than these constants; readers take an array by name and use its
 * elements by position. Every non-empty array is in strictly ascending order with no repeated
 * value inside it, so wherever eight-digit and ten-digit ids share an array, the eight-digit ones
 * come first. Many arrays are empty, and several ids, and even whole lists, recur across arrays as
 * separate objects. Because final binds only each field's reference, the elements stay writable
 * and any write is seen by every reader of that field.
 */
package com.dravario.writedutchtextonphoto;

/** Arrays of attribute resource ids (framework and app attributes). */
public final class StyleableIds {
    /**
     * Zero-length array: a loop over it runs no times, and reading any index, including 0, throws
     * ArrayIndexOutOfBoundsException. The empty fields between the filled ones all behave this
     * way, whether written as {} or with spaces inside the braces.
     */
    public static final int[]  styleableEmpty01 = {};
    /**
     * Single-element array whose one id sits at index 0; the same value also opens styleableIds47
     * and styleableIds80, but each array is its own object.
     */
    public static final int[]  styleableIds02 = {
            16842931  };
    public static final int[]  styleableIds03 = {
            16843071  };
    public static final int[]  styleableEmpty04 = {  };
    /**
     * Ids are kept ascending, and a caller reads an id by its position. Inserting a new value
     * therefore shifts every later index: adding any id between 2130903110 and 2130903117 moves
     * 2130903117 from index 1 to index 2. Code that reads this array by index has to change along
     * with it.
     */
    public static final int[]  styleableIds05 = {
            2130903110, 2130903117, 2130903261, 2130903567, 2130904109, 2130904257  };
    public static final int[]  styleableIds06 = {
            2130903449, 2130903612  };
    public static final int[]  styleableEmpty07 = {};
    /**
     * Holds exactly the same six values in the same order as styleableIds138. They are still two
     * arrays, so == between the fields is false while java.util.Arrays.equals is true, and writing
     * into one leaves the other unchanged.
     */
    public static final int[]  styleableIds08 = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533  };
    public static final int[]  styleableIds09 = {
            16842960, 16843161  };
    /**
     * The id 16843161 also appears in styleableIds09 and styleableIds139, but at different
     * positions: index 1 in styleableIds09 and index 0 here and in styleableIds139. A position
     * that is valid for one of these arrays cannot be reused for another.
     */
    public static final int[]  styleableIds10 = {
            16843161, 16843849, 16843850, 16843851  };
    public static final int[]  styleableEmpty11 = {};
    public static final int[]  styleableIds12 = {
            2130904086, 2130904087, 2130904091, 2130904092  };
    public static final int[]  styleableIds13 = {
            2130903726, 2130903727, 2130903728  };
    public static final int[]  styleableEmpty14 = {  };
    /**
     * Mixes one eight-digit id with three ten-digit ids. Ascending order puts 16843033 at index 0,
     * ahead of the larger values.
     */
    public static final int[]  styleableIds15 = {
            16843033, 2130904075, 2130904240, 2130904241  };
    public static final int[]  styleableIds16 = {
            16843074, 2130904236, 2130904237, 2130904238  };
    public static final int[]  styleableIds17 = {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667  };
    public static final int[]  styleableEmpty18 = {};
    public static final int[]  styleableEmpty19 = {};
    public static final int[]  styleableEmpty20 = {};
    public static final int[]  styleableEmpty21 = {};
    public static final int[]  styleableEmpty22 = {};
    public static final int[]  styleableIds23 = {
            16843072, 2130903316, 2130903622  };
    public static final int[]  styleableEmpty24 = {};
    public static final int[]  styleableIds25 = {
            2130903858, 2130903859  };
    public static final int[]  styleableIds26 = {
            2130903084  };
    public static final int[]  styleableIds27 = {
            2130903988, 2130904038  };
    public static final int[]  styleableEmpty28 = {};
    /**
     * Ten consecutive values, so index i holds 2130903193 + i. For example, index 4 holds
     * 2130903197 and the last index, 9, holds 2130903202.
     */
    public static final int[]  styleableIds29 = {
            2130903193, 2130903194, 2130903195, 2130903196, 2130903197, 2130903198, 2130903199, 2130903200, 2130903201, 2130903202  };
    public static final int[]  styleableIds30 = {
            16843016, 2130903206, 2130903207, 2130903208  };
    public static final int[]  styleableEmpty31 = {};
    public static final int[]  styleableIds32 = {
            2130903211, 2130903232, 2130903233, 2130903234, 2130904022, 2130904058, 2130904059  };
    public static final int[]  styleableIds33 = {
            2130903608, 2130903610, 2130903611  };
    public static final int[]  styleableIds34 = {
            2130903250, 2130903253  };
    public static final int[]  styleableIds35 = {
            2130903251, 2130903789, 2130904023  };
    public static final int[]  styleableEmpty36 = {};
    public static final int[]  styleableIds37 = {
            2130903664, 2130903665  };
    public static final int[]  styleableIds38 = {
            16843173, 16843551, 16844359, 2130903085, 2130903650  };
    public static final int[]  styleableIds39 = {
            16843015, 2130903174, 2130903183, 2130903184  };
    public static final int[]  styleableEmpty40 = {};
    /**
     * Largest array here. Its first 25 entries are eight-digit ids, so 2130903128 is at index 25
     * and 2130903318 at index 34. The ten-digit part is made of runs with gaps: 2130903712,
     * 2130903722 and 2130903723 are skipped here but appear in styleableIds47. It also shares ids
     * with styleableIds03, styleableIds23, styleableIds159 and styleableIds162, each at a
     * different index there.
     */
    public static final int[]  styleableIds41 = {
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903128, 2130903129, 2130903130, 2130903205, 2130903243, 2130903244, 2130903245, 2130903246, 2130903247, 2130903318, 2130903321, 2130903322, 2130903519, 2130903520, 2130903521, 2130903522, 2130903523, 2130903524, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903533, 2130903534, 2130903535, 2130903536, 2130903537, 2130903562, 2130903658, 2130903666, 2130903667, 2130903668, 2130903669, 2130903670, 2130903671, 2130903672, 2130903673, 2130903674, 2130903675, 2130903676, 2130903677, 2130903678, 2130903679, 2130903680, 2130903681, 2130903682, 2130903683, 2130903684, 2130903685, 2130903686, 2130903687, 2130903688, 2130903689, 2130903690, 2130903691, 2130903692, 2130903693, 2130903694, 2130903695, 2130903696, 2130903697, 2130903698, 2130903699, 2130903700, 2130903701, 2130903702, 2130903703, 2130903704, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903713, 2130903714, 2130903715, 2130903716, 2130903717, 2130903718, 2130903719, 2130903720, 2130903721, 2130903724, 2130903725, 2130903729  };
    public static final int[]  styleableIds42 = {
            2130903994, 2130903995, 2130903996, 2130903997  };
    public static final int[]  styleableIds43 = {
            2130903324, 2130903966  };
    public static final int[]  styleableEmpty44 = {};
    public static final int[]  styleableEmpty45 = {};
    public static final int[]  styleableIds46 = {
            2130903649, 2130904094  };
    /**
     * Contains 2130903712, 2130903722 and 2130903723, exactly the values missing from the runs in
     * styleableIds41. Ascending order places them at indexes 4, 5 and 6, after 16842931 and the
     * 366x values.
     */
    public static final int[]  styleableIds47 = {
            16842931, 2130903661, 2130903662, 2130903663, 2130903712, 2130903722, 2130903723  };
    public static final int[]  styleableIds48 = {
            2130903098, 2130903099, 2130903503, 2130903563  };
    public static final int[]  styleableEmpty49 = {};
    public static final int[]  styleableIds50 = {
            2130903540  };
    public static final int[]  styleableEmpty51 = {};
    public static final int[]  styleableIds52 = {
            2130903422  };
    /**
     * Its sole value 2130903422 also sits at index 1 of the next array, styleableIds53.
     */
    public static final int[]  styleableIds53 = {
            2130903264, 2130903422, 2130903460, 2130903461, 2130903573, 2130904046, 2130904050  };
    public static final int[]  styleableIds54 = {
            2130903131, 2130903132  };
    public static final int[]  styleableEmpty55 = {};
    /**
     * The one value here, 2130903131, is also at index 0 of styleableIds54, so the two arrays
     * agree at position 0 but differ in length.
     */
    public static final int[]  styleableIds56 = {
            2130903131  };
    /**
     * Thirty-nine consecutive ids with no gaps, so index i holds 2130903819 + i. The last index is
     * 38, which holds 2130903857; removing any middle value would break that formula for every
     * later index.
     */
    public static final int[]  styleableIds57 = {
            2130903819, 2130903820, 2130903821, 2130903822, 2130903823, 2130903824, 2130903825, 2130903826, 2130903827, 2130903828, 2130903829, 2130903830, 2130903831, 2130903832, 2130903833, 2130903834, 2130903835, 2130903836, 2130903837, 2130903838, 2130903839, 2130903840, 2130903841, 2130903842, 2130903843, 2130903844, 2130903845, 2130903846, 2130903847, 2130903848, 2130903849, 2130903850, 2130903851, 2130903852, 2130903853, 2130903854, 2130903855, 2130903856, 2130903857  };
    public static final int[]  styleableIds58 = {
            2130903639, 2130903736  };
    public static final int[]  styleableIds59 = {
            2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547  };
    public static final int[]  styleableEmpty60 = {};
    public static final int[]  styleableIds61 = {
            16843017, 16843264, 2130903553  };
    public static final int[]  styleableIds62 = {
            16842755, 16842960, 16842961  };
    public static final int[]  styleableIds63 = {
            16842755, 16842961  };
    public static final int[]  styleableEmpty64 = {};
    public static final int[]  styleableIds65 = {
            16843173, 16844052  };
    public static final int[]  styleableIds66 = {
            2130903558, 2130903559, 2130903560, 2130903561, 2130904024, 2130904025  };
    public static final int[]  styleableEmpty67 = {};
    public static final int[]  styleableIds68 = {
            2130903758, 2130903759, 2130903760, 2130903940, 2130903942, 2130903943, 2130903946  };
    public static final int[]  styleableEmpty69 = {};
    public static final int[]  styleableEmpty70 = {};
    public static final int[]  styleableEmpty71 = {  };
    public static final int[]  styleableEmpty72 = {  };
    public static final int[]  styleableEmpty73 = {  };
    public static final int[]  styleableEmpty74 = {};
    public static final int[]  styleableEmpty75 = {};
    public static final int[]  styleableEmpty76 = {};
    public static final int[]  styleableEmpty77 = {};
    public static final int[]  styleableEmpty78 = {};
    public static final int[]  styleableEmpty79 = {};
    /**
     * Shares 16842931 with styleableIds02 and styleableIds47. Its 16842996 and 16842997 sit at
     * indexes 1 and 2 here, but at indexes 7 and 8 in styleableIds41.
     */
    public static final int[]  styleableIds80 = {
            16842931, 16842996, 16842997, 16843137  };
    public static final int[]  styleableIds81 = {
            2130903605, 2130903609  };
    public static final int[]  styleableIds82 = {
            16843436, 16843437  };
    public static final int[]  styleableIds83 = {
            2130903112, 2130903113, 2130903114, 2130903115  };
    public static final int[]  styleableIds84 = {
            2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766  };
    public static final int[]  styleableIds85 = {
            16843296, 16843916, 2130904053, 2130904054, 2130904055, 2130904056  };
    public static final int[]  styleableEmpty86 = {};
    /**
     * Shares 2130904022 and 2130904059 with styleableIds32, where they sit at indexes 4 and 6.
     * Here they are at indexes 2 and 3, because only one eight-digit and one ten-digit id come
     * before them.
     */
    public static final int[]  styleableIds87 = {
            16842766, 2130903210, 2130904022, 2130904059  };
    public static final int[]  styleableEmpty88 = {};
    public static final int[]  styleableEmpty89 = {};
    public static final int[]  styleableEmpty90 = {};
    public static final int[]  styleableEmpty91 = {};
    public static final int[]  styleableIds92 = {
            2130904089, 2130904090  };
    public static final int[]  styleableIds93 = {
            2130903392, 2130903394, 2130903395, 2130903397, 2130903656  };
    public static final int[]  styleableIds94 = {
            2130903183, 2130904297  };
    public static final int[]  styleableIds95 = {
            2130904027, 2130904035  };
    public static final int[]  styleableIds96 = {
            2130904224, 2130904225, 2130904226, 2130904277, 2130904278, 2130904279  };
    public static final int[]  styleableIds97 = {
            16843958, 16844159, 2130903735  };
    /**
     * Differs from styleableIds97 only at index 0. Indexes 1 and 2 hold the same two ids in both
     * arrays, so code reading positions 1 and 2 gets equal values from either.
     */
    public static final int[]  styleableIds98 = {
            16842804, 16844159, 2130903735  };
    public static final int[]  styleableIds99 = {
            2130903252, 2130903648  };
    public static final int[]  styleableIds100 = {
            2130903754, 2130903756, 2130903921, 2130904106, 2130904244  };
    public static final int[]  styleableIds101 = {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232  };
    public static final int[]  styleableEmpty102 = {};
    public static final int[]  styleableEmpty103 = {};
    public static final int[]  styleableIds104 = {
            2130903866, 2130903867, 2130903868, 2130903869, 2130903870, 2130903871  };
    public static final int[]  styleableEmpty105 = {};
    public static final int[]  styleableIds106 = {
            2130903901, 2130903902, 2130903903, 2130903904, 2130903905, 2130903906, 2130903907, 2130903908  };
    public static final int[]  styleableIds107 = {
            2130903931, 2130903934  };
    public static final int[]  styleableEmpty108 = {};
    public static final int[]  styleableIds109 = {
            2130903094, 2130903362, 2130903658, 2130903872, 2130903912, 2130904047  };
    public static final int[]  styleableIds110 = {
            2130903379, 2130903659  };
    public static final int[]  styleableIds111 = {
            2130904148, 2130904149, 2130904150  };
    public static final int[]  styleableIds112 = {
            16843093, 16843097, 16843173, 2130903757, 2130904027  };
    public static final int[]  styleableEmpty113 = {};
    public static final int[]  styleableIds114 = {
            2130903566, 2130903627, 2130903818, 2130903940, 2130903946  };
    public static final int[]  styleableEmpty115 = {};
    public static final int[]  styleableIds116 = {
            2130903249, 2130904147  };
    public static final int[]  styleableEmpty117 = {};
    public static final int[]  styleableIds118 = {
            16843126, 16843465, 2130903937  };
    public static final int[]  styleableIds119 = {
            2130904085  };
    public static final int[]  styleableIds120 = {
            16842972, 16843551, 2130903700, 2130903912, 2130904306  };
    /**
     * The single value 2130903789 is also at index 1 of styleableIds35.
     */
    public static final int[]  styleableIds121 = {
            2130903789  };
    public static final int[]  styleableIds122 = {
            2130903863, 2130904298  };
    public static final int[]  styleableIds123 = {
            2130903939, 2130903945  };
    public static final int[]  styleableEmpty124 = {};
    public static final int[]  styleableIds125 = {
            2130903613  };
    public static final int[]  styleableIds126 = {
            2130903138  };
    public static final int[]  styleableEmpty127 = {};
    public static final int[]  styleableEmpty128 = {};
    /**
     * Ten ids from 2130903344 to 2130903354 with 2130903349 missing. Index 4 holds 2130903348 and
     * index 5 holds 2130903350, so index i equals 2130903344 + i only for i from 0 to 4.
     */
    public static final int[]  styleableIds129 = {
            2130903344, 2130903345, 2130903346, 2130903347, 2130903348, 2130903350, 2130903351, 2130903352, 2130903353, 2130903354  };
    public static final int[]  styleableEmpty130 = {};
    public static final int[]  styleableEmpty131 = {};
    public static final int[]  styleableEmpty132 = {};
    public static final int[]  styleableEmpty133 = {};
    public static final int[]  styleableIds134 = {
            2130904062, 2130904063, 2130904064  };
    public static final int[]  styleableEmpty135 = {};
    public static final int[]  styleableIds136 = {
            16842930, 16843126, 16843131, 16843362, 2130903970  };
    public static final int[]  styleableIds137 = {
            16842960, 2130903323  };
    public static final int[]  styleableIds138 = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533  };
    public static final int[]  styleableIds139 = {
            16843161  };
    public static final int[]  styleableIds140 = {
            2130903383  };
    public static final int[]  styleableIds141 = {
            2130903144, 2130903145, 2130903168, 2130904042, 2130904045  };
    public static final int[]  styleableEmpty142 = {};
    /**
     * Its single id is the last element, index 1, of styleableIds94.
     */
    public static final int[]  styleableIds143 = {
            2130904297  };
    public static final int[]  styleableIds144 = {
            16842754, 16842994, 16843087  };
    /**
     * Twenty-seven ids with gaps at 2130904140 and 2130904143. Indexes 0 to 21 hold 2130904118 to
     * 2130904139, index 22 holds 2130904141, and index 26, the last, holds 2130904146.
     */
    public static final int[]  styleableIds145 = {
            2130904118, 2130904119, 2130904120, 2130904121, 2130904122, 2130904123, 2130904124, 2130904125, 2130904126, 2130904127, 2130904128, 2130904129, 2130904130, 2130904131, 2130904132, 2130904133, 2130904134, 2130904135, 2130904136, 2130904137, 2130904138, 2130904139, 2130904141, 2130904142, 2130904144, 2130904145, 2130904146  };
    public static final int[]  styleableEmpty146 = {};
    public static final int[]  styleableEmpty147 = {};
    public static final int[]  styleableIds148 = {
            2130904203  };
    public static final int[]  styleableEmpty149 = {};
    public static final int[]  styleableIds150 = {
            16842804, 2130903436, 2130903437  };
    public static final int[]  styleableEmpty151 = {};
    public static final int[]  styleableEmpty152 = {};
    public static final int[]  styleableEmpty153 = {};
    public static final int[]  styleableEmpty154 = {};
    public static final int[]  styleableIds155 = {
            2130903323, 2130903999, 2130904000, 2130904001, 2130904002  };
    public static final int[]  styleableIds156 = {
            2130904018  };
    /**
     * Two eight-digit ids come first, at indexes 0 and 1, followed by three ten-digit ids, as the
     * ascending order requires.
     */
    public static final int[]  styleableIds157 = {
            16842752, 16842970, 2130903941, 2130903944, 2130904220  };
    public static final int[]  styleableIds158 = {
            16842964, 2130903119, 2130903120  };
    /**
     * Its one id matches index 0 of styleableIds41, as a separate single-element array.
     */
    public static final int[]  styleableIds159 = {
            16842948  };
    public static final int[]  styleableIds160 = {
            16842960, 16842994, 16842995  };
    public static final int[]  styleableEmpty161 = {};
    /**
     * The lone id 2130903318 is the value at index 34 of styleableIds41. As the last field, it
     * closes the class with no further declarations.
     */
    public static final int[]  styleableIds162 = {
            2130903318  };
}
