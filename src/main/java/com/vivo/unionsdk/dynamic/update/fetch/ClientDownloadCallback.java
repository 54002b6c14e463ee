/*
 * Saves a downloaded client stream to its target file and records it in the repository under the
 * offered version. The MD5 is computed from the file after it is written, so the stored record
 * describes what is on disk, which is what DexInstaller.verify later checks against.
 */
package com.vivo.unionsdk.dynamic.update.fetch;

import com.vivo.unionsdk.dynamic.loader.dex.DexInstaller;
import com.vivo.unionsdk.dynamic.update.ClientDescriptor;
import com.vivo.unionsdk.dynamic.update.ClientRepository;
import com.vivo.unionsdk.f.StreamDataCallback;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

class ClientDownloadCallback extends StreamDataCallback {
    final ClientRepository repository;
    final String version;
    final File target;

    ClientDownloadCallback(ClientRepository repository, String version, File target) {
        this.repository = repository;
        this.version = version;
        this.target = target;
    }

    @Override
    public void onStreamReceived(InputStream stream) {
        try {
            // Without REPLACE_EXISTING, an existing file at target would make copy throw.
            Files.copy(stream, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ClientDescriptor descriptor = new ClientDescriptor();
            descriptor.version = version;
            descriptor.file = target.getAbsolutePath();
            descriptor.md5 = DexInstaller.md5(target);
            repository.add(descriptor);
        } catch (IOException e) {
            // On failure nothing is recorded, so contains stays false for this version and a later
            // offer can try the download again.
            LOG.e("ClientFetcher", "download failed", e);
        }
    }
}
