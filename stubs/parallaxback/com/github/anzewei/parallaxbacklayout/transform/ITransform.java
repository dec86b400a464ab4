// Stand-in for com.github.anzewei:parallaxbacklayout (not served): how the page below moves.
package com.github.anzewei.parallaxbacklayout.transform;

public interface ITransform {
}
