/*
 * Carries a name, an alias and a code for one item, alongside fifty-four private static long ids.
 * The name and alias setters lower-case their input, and the three-argument constructor goes
 * through them, so both values are stored in lower case. The code is kept exactly as passed. The
 * no-argument constructor leaves all three fields null until a setter runs.
 */
package com.valnoza.query;

public class CodedItem {
    /**
     * Ids are declared in ascending order: eight small values from 301 to 2205, then large values
     * from id9 onward that keep rising up to id54.
     */
    private static                     long id1 = 301L;
    private static                   long id2 = 304L;
    private static                   long id3 = 308L;
    private static                   long id4 = 309L;
    private static                   long id5 = 2202L;
    private static                   long id6 = 2203L;
    private static                   long id7 = 2204L;
    private static                   long id8 = 2205L;
    /**
     * The L suffix is required here because the value lies beyond the int range, and dropping it
     * is a compile error; the smaller values above would compile without it.
     */
    private static                   long id9 = 363551900522291200L;
    private static                   long id10 = 363554851164823552L;
    private static                   long id11 = 363554883377078272L;
    private static                   long id12 = 363554894114496512L;
    private static                   long id13 = 363555121747763200L;
    private static                   long id14 = 363555375150833664L;
    private static                   long id15 = 363555398773153792L;
    private static                   long id16 = 363555493262434304L;
    private static                   long id17 = 363555527622172672L;
    private static                   long id18 = 363555540507074560L;
    private static                   long id19 = 363555680093511680L;
    private static                   long id20 = 363555712305766400L;
    private static                   long id21 = 363555725190668288L;
    private static                   long id22 = 363560417442439168L;
    private static                   long id23 = 363560535554039808L;
    private static                   long id24 = 363560548438941696L;
    private static                   long id25 = 363581726922678272L;
    private static                   long id26 = 363581774167318528L;
    private static                   long id27 = 363581795642155008L;
    private static                   long id28 = 363605121609539584L;
    private static                   long id29 = 363605209656369152L;
    private static                   long id30 = 363605224688754688L;
    private static                   long id31 = 363607949845504000L;
    private static                   long id32 = 363608029302398976L;
    private static                   long id33 = 363608085136973824L;
    private static                   long id34 = 363608104464326656L;
    private static                   long id35 = 363608237608312832L;
    private static                   long id36 = 363608271968051200L;
    private static                   long id37 = 363608289147920384L;
    private static                   long id38 = 363608304180305920L;
    private static                   long id39 = 363614164663181312L;
    private static                   long id40 = 363614203317886976L;
    private static                   long id41 = 363749971529080832L;
    private static                   long id42 = 363750113263001600L;
    private static                   long id43 = 363750126147903488L;
    private static                   long id44 = 363750147622739968L;
    private static                   long id45 = 363750181982478336L;
    private static                   long id46 = 363750229227118592L;
    private static                   long id47 = 363771040491151360L;
    private static                   long id48 = 363771102768177152L;
    private static                   long id49 = 363771167192686592L;
    private static                   long id50 = 363771195109974016L;
    private static                   long id51 = 363780405667340288L;
    private static                   long id52 = 363780442174562304L;
    private static                   long id53 = 363780457206947840L;
    private static                   long id54 = 363780485124235264L;
    private String name;
    private String alias;
    private String code;

    public CodedItem() {
    }

    /**
     * Sets alias before name. Each setter calls toLowerCase, so a null alias throws
     * NullPointerException before name is touched, and no object is produced. The code argument
     * may be null, since it is assigned directly.
     */
    public CodedItem(String name, String alias, String code) {
        this.setAlias(alias);
        this.setName(name);
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // toLowerCase() uses the JVM's default locale, so the stored text can vary with it; under
        // an English locale 'ITEM' becomes 'item'. A null argument throws NullPointerException.
        this.name = name.toLowerCase();
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        // Follows the same rule as setName: a null alias throws, and mixed case such as 'AbC' is
        // stored as 'abc'.
        this.alias = alias.toLowerCase();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        // Unlike name and alias, the code is stored without any case change, so 'AbC' stays 'AbC';
        // null is accepted.
        this.code = code;
    }

}
