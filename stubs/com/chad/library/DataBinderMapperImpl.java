// Stand-in for BRVAH's data binding mapper, which the served AAR lacks: it binds no layouts of its own.
package com.chad.library;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
