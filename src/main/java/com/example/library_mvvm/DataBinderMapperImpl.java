// The mvvm library module's data binding mapper: the module binds no layouts of its own.
package com.example.library_mvvm;

import androidx.databinding.DataBinderMapper;

/**
 * It declares no members, so every call goes to DataBinderMapper itself.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
}
