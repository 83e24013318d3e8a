package com.renvavex.hydrocarbon.tmpl.v1.pojo.karuiserv;

import com.renvavex.hydrocarbon.tmpl.v1.pojo.Cachable;

/**
 * A stored JSON meta of a karui service. Adds nothing to Cachable.
 */
public class KaruiServJsonMeta extends Cachable {
}
