/*
 * Pairs a lower-cased name with a code kept as given, alongside fifty-eight private static long
 * ids. setName lower-cases its argument, and the two-argument constructor calls it, so the stored
 * name is in lower case whenever it has been set. setCode and the constructor store the code
 * unchanged. The no-argument constructor leaves both fields null.
 */
package com.valnoza.query;

public class NamedRef {
    /**
     * The first four ids lie near 6.9e16 and are not spaced evenly: id2 is id1 plus 2, while id4
     * is id3 plus 1.
     */
    private static                   long id1 = 69328017186241719L;
    private static                   long id2 = 69328017186241721L;
    private static                   long id3 = 69328017186241729L;
    private static                   long id4 = 69328017186241730L;
    /**
     * From here on, ids come in adjacent pairs in which the even-numbered field is one more than
     * the field before it. For example, id5 ends in 322 and id6 in 323. The pairs are declared in
     * ascending order through id58.
     */
    private static                   long id5 = 261138544935608322L;
    private static                   long id6 = 261138544935608323L;
    private static                   long id7 = 363244084511154178L;
    private static                   long id8 = 363244084511154179L;
    private static                   long id9 = 363550959924453378L;
    private static                   long id10 = 363550959924453379L;
    private static                   long id11 = 363561536281419778L;
    private static                   long id12 = 363561536281419779L;
    private static                   long id13 = 363562766789550082L;
    private static                   long id14 = 363562766789550083L;
    private static                   long id15 = 363562932145790978L;
    private static                   long id16 = 363562932145790979L;
    private static                   long id17 = 363582624570843138L;
    private static                   long id18 = 363582624570843139L;
    private static                   long id19 = 363585476429127682L;
    private static                   long id20 = 363585476429127683L;
    private static                   long id21 = 363597229607133186L;
    private static                   long id22 = 363597229607133187L;
    private static                   long id23 = 363599959058849794L;
    private static                   long id24 = 363599959058849795L;
    private static                   long id25 = 363603526029189122L;
    private static                   long id26 = 363603526029189123L;
    private static                   long id27 = 363607095147012098L;
    private static                   long id28 = 363607095147012099L;
    private static                   long id29 = 363607462366715906L;
    private static                   long id30 = 363607462366715907L;
    private static                   long id31 = 363607868241125378L;
    private static                   long id32 = 363607868241125379L;
    private static                   long id33 = 363612502510837762L;
    private static                   long id34 = 363612502510837763L;
    private static                   long id35 = 363746630044524546L;
    private static                   long id36 = 363746630044524547L;
    private static                   long id37 = 363746666551746562L;
    private static                   long id38 = 363746666551746563L;
    private static                   long id39 = 363750716705906690L;
    private static                   long id40 = 363750716705906691L;
    private static                   long id41 = 363750873472212994L;
    private static                   long id42 = 363750873472212995L;
    private static                   long id43 = 363771551592259586L;
    private static                   long id44 = 363771551592259587L;
    private static                   long id45 = 363771622459219970L;
    private static                   long id46 = 363771622459219971L;
    private static                   long id47 = 363777832981929986L;
    private static                   long id48 = 363777832981929987L;
    private static                   long id49 = 363780781476978690L;
    private static                   long id50 = 363780781476978691L;
    private static                   long id51 = 363780841606520834L;
    private static                   long id52 = 363780841606520835L;
    private static                   long id53 = 363788602612424706L;
    private static                   long id54 = 363788602612424707L;
    private static                   long id55 = 363788718576541698L;
    private static                   long id56 = 363788718576541699L;
    private static                   long id57 = 363788772263632898L;
    private static                   long id58 = 363788772263632899L;
    private String name;
    private String code;

    public NamedRef() {
    }

    /**
     * Routes the name through setName, so a null name throws NullPointerException and no object is
     * built; code may be null.
     */
    public NamedRef(String name, String code) {
        this.setName(name);
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Lower-cases with the default locale, so 'Ref' is stored as 'ref'; toLowerCase on a null
        // argument throws NullPointerException.
        this.name = name.toLowerCase();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        // Stored as given, with no case change and no null check.
        this.code = code;
    }
}
