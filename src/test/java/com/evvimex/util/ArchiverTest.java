package com.evvimex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Round trips of every archiver on files the test makes (sample.rar is a stored RAR4 file). */
public class ArchiverTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Results results = new Results();
	private File src;

	@Before
	public void setUp() throws IOException {
		ProgressTracker.reset();
		src = tmp.newFolder("docs");
		text(new File(src, "a.txt"), "alpha");
		text(new File(src, "sub/b.txt"), "beta");
	}

	static File text(File f, String content) throws IOException {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private ZipArchiver zipper() {
		ZipArchiver zip = new ZipArchiver(null, null, false);
		zip.setListener((com.evvimex.listener.UnzipListener) results);
		zip.setOperationListener(results);
		zip.prepare();
		return zip;
	}

	@Test
	public void zipPacksListsAndExtracts() throws IOException {
		ZipArchiver zip = zipper();
		String archive = new File(tmp.getRoot(), "docs.zip").getPath();
		zip.pack(new ArrayList<String>(Arrays.asList(src.getPath())), archive);
		assertEquals(100, zip.progressMonitor.getPercent());
		assertFalse(zip.isZipBroken(archive));
		assertFalse(zip.blocksExtraction(archive));
		assertTrue(zip.listEntries(archive).containsAll(Arrays.asList("docs/a.txt", "docs/sub/b.txt")));
		File out = tmp.newFolder("out");
		zip.extract(archive, out.getPath());
		assertEquals("alpha", read(new File(out, "docs/a.txt")));
		assertEquals("beta", read(new File(out, "docs/sub/b.txt")));
		assertEquals(Arrays.asList((Object) 10, 0), results.all);
	}

	@Test
	public void aesZipNeedsTheRightPassword() throws IOException {
		ZipArchiver zip = zipper();
		String archive = new File(tmp.getRoot(), "a.zip").getPath();
		zip.createEncryptedZip(new File(src, "a.txt").getPath(), archive, "secret", 2);
		assertTrue(zip.blocksExtraction(archive));
		File out = tmp.newFolder("out");
		zip.extract(archive, out.getPath());
		zip.extract(archive, out.getPath(), "wrong");
		zip.extract(archive, out.getPath(), "secret");
		assertEquals(Arrays.asList((Object) 10, 4, 5, 0), results.all);
		assertEquals("alpha", read(new File(out, "a.txt")));
	}

	@Test
	public void zipExtractsOnlyTheChosenEntries() throws IOException {
		ZipArchiver zip = zipper();
		String archive = new File(tmp.getRoot(), "c.zip").getPath();
		zip.packEncrypted(new ArrayList<String>(Arrays.asList(src.getPath())), archive, true, "pw", 0);
		File out = tmp.newFolder("out");
		zip.extractSelected(archive, out.getPath(), "pw", new ArrayList<String>(Arrays.asList("docs/sub/")));
		assertEquals("beta", read(new File(out, "docs/sub/b.txt")));
		assertFalse(new File(out, "docs/a.txt").exists());
		assertEquals(Arrays.asList((Object) 10, 2), results.all);
	}

	@Test
	public void brokenZipIsReportedAndNotExtracted() throws IOException {
		ZipArchiver zip = zipper();
		String archive = text(new File(tmp.getRoot(), "broken.zip"), "PK\u0003\u0004 not a zip").getPath();
		assertTrue(zip.isZipBroken(archive));
		zip.extract(archive, tmp.newFolder("out").getPath());
		assertEquals(Arrays.asList((Object) 3), results.all);
	}

	@Test
	public void tarAndGzipRoundTrip() throws IOException {
		TarArchiver tar = new TarArchiver(null);
		tar.setListener((com.evvimex.listener.TarPackListener) results);
		tar.setListener((com.evvimex.listener.TarUnpackListener) results);
		File packed = tmp.newFolder("packed");
		tar.createTar(src.getPath(), packed.getPath());
		GzipArchiver gzip = new GzipArchiver(null);
		gzip.setPackListener(results);
		gzip.setUnpackListener(results);
		File tarFile = new File(packed, "docs.tar");
		gzip.compress(tarFile.getPath(), new File(packed, "docs.tgz").getPath());
		File out = tmp.newFolder("out");
		ProgressTracker.reset();
		gzip.extract(new File(packed, "docs.tgz").getPath(), out.getPath());
		assertEquals(new File(packed, "docs.tgz").length(), ProgressTracker.doneBytes);
		tar.extract(new File(out, "docs.tar").getPath(), out.getPath());
		assertEquals("beta", read(new File(out, "docs/sub/b.txt")));
		gzip.extract(new File(src, "a.txt").getPath(), out.getPath());
		assertEquals(Arrays.asList((Object) true, true, true, true, false), results.all);
	}

	@Test
	public void bzip2Extracts() throws IOException {
		File bz2 = new File(tmp.getRoot(), "note.txt.bz2");
		OutputStream out = new BZip2CompressorOutputStream(new FileOutputStream(bz2));
		out.write("gamma".getBytes(StandardCharsets.UTF_8));
		out.close();
		BZipExtractor bzip = new BZipExtractor(null);
		bzip.setListener(results);
		File dest = tmp.newFolder("out");
		bzip.extract(bz2.getPath(), dest.getPath());
		assertEquals("gamma", read(new File(dest, "note.txt")));
		bzip.extract(new File(src, "a.txt").getPath(), dest.getPath());
		assertEquals(Arrays.asList((Object) true, false), results.all);
	}

	@Test
	public void rarListsAndExtractsAllOrChosenEntries() throws IOException {
		File rar = new File(tmp.getRoot(), "sample.rar");
		InputStream in = getClass().getResourceAsStream("/sample.rar");
		Files.copy(in, rar.toPath());
		in.close();
		RarArchiver unrar = new RarArchiver(null);
		unrar.setListener(results);
		assertEquals(Arrays.asList("r1.txt", "r2.txt"), unrar.listEntries(rar.getPath()));
		File all = tmp.newFolder("all");
		unrar.extract(rar.getPath(), all.getPath());
		assertEquals("rar one\n", read(new File(all, "r1.txt")));
		File chosen = tmp.newFolder("chosen");
		unrar.extractSelected(rar.getPath(), chosen.getPath(), new ArrayList<String>(Arrays.asList("r2.txt")));
		assertEquals("rar two\n", read(new File(chosen, "r2.txt")));
		assertFalse(new File(chosen, "r1.txt").exists());
		unrar.extract(new File(src, "a.txt").getPath(), all.getPath());
		File damaged = new File(tmp.getRoot(), "damaged.rar");
		byte[] bytes = Arrays.copyOf(Files.readAllBytes(rar.toPath()), 60);
		Arrays.fill(bytes, 20, 60, (byte) 0x5a);
		Files.write(damaged.toPath(), bytes);
		File none = tmp.newFolder("none");
		unrar.extract(damaged.getPath(), none.getPath());
		assertEquals(0, none.list().length);
		assertEquals(Arrays.asList((Object) true, true, false, false), results.all);
	}
}
