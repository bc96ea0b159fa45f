// Stand-in for R8's RecordTag: the base class that record desugaring gives records.
package com.android.tools.r8;

public abstract class RecordTag {
}
