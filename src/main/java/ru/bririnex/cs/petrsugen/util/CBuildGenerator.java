/*
 * Writes the build and support files for generated code into the configured output directory: the
 * mediator C sources, a Makefile, a Doxyfile and a main file. When the class loads, a static
 * initializer picks the template folder and main template from the handler settings, loads the
 * Doxyfile template and reads the output path. Each generator method opens a writer on the output
 * path plus a file name. It fills placeholders of the form <@name@> through TemplateString, then
 * writes, flushes and closes. I/O errors are printed and not rethrown, so callers get no signal
 * that a file was not written.
 */
package ru.bririnex.cs.petrsugen.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import ru.bririnex.cs.petrsugen.application.AppConfiguration;
import ru.bririnex.cs.petrsugen.mediator.MediatorResourceFile;
import ru.bririnex.cs.petrsugen.templates.TemplateResourceFile;

public class CBuildGenerator {

    static String mainFileTemplate=null;
    /**
     * Default template folder; it is replaced by the cstemplates folder when the handler type is
     * CS, before any template is loaded from it.
     */
    static String ResourcePath="/ru/bririnex/cs/petrsugen/templates/";
    static String doxyFileTemplate=null;
    static String outPutPath=null;

    // static constructor
    static {
        // Order matters: ResourcePath must be set before mainFileTemplate is loaded, because the
        // main template path is built from it. The static template is chosen only when the handler
        // type is CS and the CS handler is STATIC; every other combination uses OntMain.
        if (AppConfiguration.getHandlerType()==AppConfiguration.HandlerType.CS){
             ResourcePath="/ru/bririnex/cs/petrsugen/cstemplates/";
        };
        if (AppConfiguration.getHandlerType()==AppConfiguration.HandlerType.CS && AppConfiguration.getCSHandler()==AppConfiguration.CSHandler.STATIC){
             mainFileTemplate = TemplateResourceFile.getTemplate(ResourcePath+"OntMainStatic");
        }else {
             mainFileTemplate = TemplateResourceFile.getTemplate(ResourcePath+"OntMain");
        };
        // The Doxyfile template name has no folder prefix, so it does not follow the CS folder
        // switch.
        doxyFileTemplate = TemplateResourceFile.getTemplate("Doxyfile");
        outPutPath = AppConfiguration.getOutputPath();
    }
    
    /**
     * Copies the resource that MediatorResourceFile returns for fileName into a file of the same
     * name in the output directory.
     */
    private static void GenerateUtilFile(String fileName) {
        BufferedWriter writer = null;

         try {
            writer = new BufferedWriter(
                        new FileWriter(AppConfiguration.getOutputPath()+fileName));
         } catch (IOException e) {
             e.printStackTrace();
         }

        try {
            writer.write(MediatorResourceFile.getResourceFile(fileName));
            writer.flush();
            writer.close();
         } catch (IOException e) {
             e.printStackTrace();
         }
        
    }
    
    /**
     * Writes the four mediator files in a fixed order: generic.c, generic.h, mediator.c,
     * mediator.h.
     */
    public static void GenerateMediator(){
        String cFileName = "generic.c";
        GenerateUtilFile(cFileName);
        String hFileName = "generic.h";
        GenerateUtilFile(hFileName);
        cFileName = "mediator.c";
        GenerateUtilFile(cFileName);
        hFileName = "mediator.h";
        GenerateUtilFile(hFileName);
    }
    
    public static void GenerateMakeFile(String sourceFile, String headerFile) {
        
        // Loaded again on each call, from the folder chosen when the class was loaded.
        String makeFileTemplate =
                TemplateResourceFile.getTemplate(ResourcePath+"OntMakefile");
        
         BufferedWriter writer = null;

         try {
            writer = new BufferedWriter(
                        new FileWriter(AppConfiguration.getOutputPath()+"Makefile"));
         } catch (IOException e) {
             e.printStackTrace();
         }
         
         // Names derive from the first ".c" in sourceFile. For "onto.c" this gives libonto.a,
         // onto.o, onto_entities.o and link name onto. The pattern matches the first ".c"
         // anywhere, so "my.cfg.c" gives object name "my.ofg.c".
         String libName = "lib" + sourceFile.replaceFirst("\\.c", ".a");
         String objName = sourceFile.replaceFirst("\\.c", ".o");
         String objOntName = sourceFile.replaceFirst("\\.c", "_entities.o");
         String linkName = sourceFile.replaceFirst("\\.c", "");

         TemplateString makeFile = new TemplateString(makeFileTemplate);
         // replaceAll treats its second argument as a regex replacement, so a '$' or '\' in these
         // names is interpreted rather than copied.
         makeFile.replaceAll("<@linkname@>", linkName);
         makeFile.replaceAll("<@libname@>", libName);
         makeFile.replaceAll("<@libobject@>", objName);
         makeFile.replaceAll("<@libontobject@>", objOntName);
         makeFile.replaceAll("<@sourcefile@>", sourceFile);
         makeFile.replaceAll("<@headerfile@>", headerFile);
         
         try {
           writer.write(makeFile.getString());
           writer.flush();
           writer.close();
         } catch (IOException e) {
             e.printStackTrace();
         }
         
        }

    public static void GenerateDoxyFile(String headerFile) {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(
                        new FileWriter(AppConfiguration.getOutputPath()+"Doxyfile"));
         } catch (IOException e) {
             e.printStackTrace();
         }
         TemplateString doxyFile = new TemplateString(doxyFileTemplate);
         doxyFile.replaceAll("<@headerfile@>", headerFile);
         
         try {
           writer.write(doxyFile.getString());
           writer.flush();
           writer.close();
         } catch (IOException e) {
             e.printStackTrace();
         }
    }

    public static void GenerateMainFile(String headerFile) {
         BufferedWriter writer = null;
         // kp.c by default, kp.cs when the handler type is CS, matching the template folder chosen
         // in the static initializer.
         String name = "kp.c";
         if (AppConfiguration.getHandlerType()==AppConfiguration.HandlerType.CS) {
                name = "kp.cs";
            }
         try {
            writer = new BufferedWriter(
                        new FileWriter(AppConfiguration.getOutputPath()+name));
         } catch (IOException e) {
             e.printStackTrace();
         }

         // mainFileTemplate was fixed at class load, while the file name above reads the handler
         // type at call time.
         TemplateString mainFile = new TemplateString(mainFileTemplate);
         mainFile.replaceAll("<@headerfile@>", headerFile);

         try {
           writer.write(mainFile.getString());
           writer.flush();
           writer.close();
         } catch (IOException e) {
             e.printStackTrace();
         }
        
    }
}
