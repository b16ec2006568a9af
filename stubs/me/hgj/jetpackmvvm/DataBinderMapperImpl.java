// Stand-in for the JetpackMvvm library's data binding mapper: it binds no layouts of its own.
package me.hgj.jetpackmvvm;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
