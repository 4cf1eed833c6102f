// Stand-in for xUtils 2's ResType (no registry serves xUtils): the resource kinds that the
// first commit's ResInject annotation names.
package com.lidroid.xutils.view;

public enum ResType {
    STRING, COLOR, DIMENSION, DRAWABLE
}
